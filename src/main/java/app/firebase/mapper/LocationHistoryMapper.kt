/*
 * Converts a Firestore location-history document into the domain LocationHistory. It throws
 * DataNotExistException when the document or its id is missing, replaces several nullable fields
 * with defaults, and passes the rest through as nullable.
 */
package app.firebase.mapper

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.exception.DataNotExistException
import app.sybelio.android.model.database.entity.LocationHistoryFirebase
import com.google.firebase.firestore.DocumentSnapshot

object LocationHistoryMapper {

    fun fromSnapshot(source: DocumentSnapshot): LocationHistory {
        // toObject returns null for a snapshot of a document that does not exist, and the check
        // below turns that into an exception.
        val entity = source.toObject(LocationHistoryFirebase::class.java)
        // Copies the snapshot's document id onto the decoded object so the id check below reads
        // it.
        entity?.id = source.id

        // Firebase requires the default constructor of LocationHistoryFirebase so all properties
        // are nullable and we have just default values.
        // But we don't want them in our domain so we parse them here
        val data = requireNotNull(entity) { throw DataNotExistException("Location History data is null or empty") }
        // Because the lazy message throws, callers get DataNotExistException instead of the
        // IllegalArgumentException that requireNotNull would otherwise raise.
        val id = requireNotNull(data.id) { throw DataNotExistException("Firebase Location id is null") }

        // A missing drink id becomes 0, and a missing image name becomes an empty string.
        val currentDrinkId = data.currentDrinkId ?: 0L
        val currentDrinkImageName = data.currentDrinkImageName ?: ""
        // Appends the raw image name and ".png" to a fixed image path, so a name of "beer" gives a
        // URL ending in "/img/beer.png".
        val currentDrinkImageUrl = "https://app.example/img/" + data.currentDrinkImageName + ".png"
        val currentLocation = data.currentLocation
        val currentLocationText = data.currentLocationText
        val currentLocationTimestamp = data.currentLocationTimestamp
        val lastPhotoCheckinTimestamp = data.lastPhotoCheckinTimestamp

        val checkinPhotoUrl = data.checkinPhotoUrl
        val checkinCounter = data.checkinCounter
        val caption = data.caption

        val lang = data.lang ?: ""
        val pushMessage = data.pushMessage ?: ""
        // isDeleted is true only when the photo URL exactly equals a fixed placeholder; any other
        // value, including null, gives false.
        val isDeletedCheckinOnCleanup = data.checkinPhotoUrl == "https://via.placeholder.com/720x1280/?text=Deleted"

        return LocationHistory(
            id = id,
            currentDrinkId = currentDrinkId,
            currentDrinkImageName = currentDrinkImageName,
            currentDrinkUrl = currentDrinkImageUrl,
            currentLocation = currentLocation,
            currentLocationText = currentLocationText,
            currentLocationTimestamp = currentLocationTimestamp,
            lastPhotoCheckinTimestamp = lastPhotoCheckinTimestamp,
            checkinPhotoUrl = checkinPhotoUrl,
            checkinCounter = checkinCounter,
            caption = caption,
            lang = lang,
            pushMessage = pushMessage,
            isDeleted = isDeletedCheckinOnCleanup
        )
    }
}
