/*
 * Implements the resource operations by handing each call to an injected file manager, image
 * manager or sound player, and keeps no state of its own. Every method is a single delegation
 * except the list form of marker creation, which isolates failures per user.
 */
package app.repository.resource

import android.net.Uri
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User
import app.sybelio.android.model.bitmap.ImageManager
import app.file.FileManager
import app.sound.SoundPlayer
import app.dopamine.android.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class ResourceRepositoryImp(
    private val fileManager: FileManager,
    private val imageManager: ImageManager,
    private val soundManager: SoundPlayer,
) : ResourceRepository {

    override suspend fun playBeerSound() {
        soundManager.loadSound(R.raw.sound_beer)
    }

    /**
     * Only the image manager's cached entry for this user is invalidated; the file manager is not
     * called.
     */
    override suspend fun deleteUserAvatar(user: User) {
        imageManager.invalidateCache(user)
    }

    override fun clearImageCache() {
        imageManager.clearCache()
    }

    override suspend fun createMarker(
        user: User,
        settings: MapMarkerSettings
    ): MapMarker {
        // Failures from icon creation reach the caller here, unlike in the list variant below.
        return imageManager.createIcon(user, settings)
    }

    override suspend fun uploadImage(
        imageUri: Uri,
        folderName: String,
        fileName: String
    ): Uri {
        return fileManager.uploadPhoto(imageUri, folderName, fileName)
    }

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun createMarkers(
        users: List<User>,
        settings: MapMarkerSettings
    ): List<MapMarker> {
        // Each user is tried separately, and a failure is recorded, logged and skipped. For
        // example, three users with the second failing yield two markers, so positions in the
        // result no longer match the input list.
        return buildList {
            for (u in users) {
                try {
                    val marker = imageManager.createIcon(u, settings)
                    add(marker)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Timber.i(e.stackTraceToString())
                }
            }
        }
    }
}
