/*
 * Declares resource operations: playing a sound, clearing or invalidating cached images, building
 * map markers from one user or a list, and uploading an image under a folder and file name.
 */
package app.repository.resource

import android.net.Uri
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User

interface ResourceRepository {
    suspend fun playBeerSound()
    fun clearImageCache()
    suspend fun createMarker(user: User, settings: MapMarkerSettings): MapMarker
    suspend fun createMarkers(user: List<User>, settings: MapMarkerSettings): List<MapMarker>
    suspend fun deleteUserAvatar(user: User)
    suspend fun uploadImage(imageUri: Uri, folderName: String, fileName: String): Uri
}
