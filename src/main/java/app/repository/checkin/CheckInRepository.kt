/*
 * Declares the check-in operations the app calls: recording a check-in with its drink details,
 * finding nearby users around a location, and the user-removal call, all as suspend functions.
 */
package app.repository.checkin

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User
import com.google.android.gms.maps.model.LatLng

interface CheckInRepository {
    /**
     * Most drink details arrive as plain strings, so any numeric meaning is left to the
     * implementation.
     */
    suspend fun checkIn(
        activityType: ActivityType,
        checkInType: CheckInType,
        beerLocation: String,
        location: LatLng,
        witnesses: String,
        numberServed: String,
        numberShots: String,
        budget: String,
        chaseType: String,
        atmosphere: String,
        customDrinkMixType: String
    )

    suspend fun getNearbyUsers(precision: Precision, location: LatLng): List<User>

    suspend fun deleteUser(user: User)
}
