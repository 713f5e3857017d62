/*
 * Implements the check-in repository by delegation. A check-in is stamped with the signed-in
 * user's id and written through the remote data source. Nearby users come from the network
 * manager's public check-in fetch. The user call is passed straight on to the remote data source.
 */
package app.repository.checkin

import app.auth.AuthManager
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User
import app.sybelio.android.remote.RemoteDataSource
import app.network.cloud.NetworkManager
import com.google.android.gms.maps.model.LatLng

class CheckInRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource,
    private val networkManager: NetworkManager
) : CheckInRepository {

    override suspend fun checkIn(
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
    ) {
        // The id comes from the auth manager on every call, so the caller never supplies it.
        val userId = this.authManager.getUserId()
        // The remote call takes location before beerLocation, which is the reverse of this
        // method's parameter order, so keep both lists in step when editing.
        this.databaseManager.createCheckIn(
            userId,
            activityType,
            checkInType,
            location,
            beerLocation,
            witnesses,
            numberServed,
            numberShots,
            budget,
            chaseType,
            atmosphere,
            customDrinkMixType
        )
    }

    override suspend fun getNearbyUsers(
        precision: Precision,
        location: LatLng
    ): List<User> = this.networkManager.fetchPublicCheckIn(precision, location)

    override suspend fun deleteUser(user: User) {
        this.databaseManager.saveUser(user)
    }
}
