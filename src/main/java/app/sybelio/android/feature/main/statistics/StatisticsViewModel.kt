/*
 * Runs a paged location-history list and avatar updates. Init seeds the list with an onboarding
 * row, loadMore fetches 25-entry pages after lastTimestamp, and endReached turns true once a short
 * page arrives. updateAvatar checks connectivity, rescales the chosen image file in place, uploads
 * it and stores the resulting URL. From resume to pause, a timer refreshes the list every minute.
 */
package app.sybelio.android.feature.main.statistics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.net.toFile
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.User
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.entity.list_item.DescriptionItem
import app.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.profile.UserRepository
import app.repository.resource.ResourceRepository
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.util.common.formatWithLocale
import app.util.common.isNetworkAvailable
import com.google.firebase.Timestamp
import com.yalantis.ucrop.util.ImageHeaderParser
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.multitype.DiffItem
import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask
import app.sybelio.statistics.loading.RefreshTimeCoroutine
import app.sybelio.statistics.loading.insertMessages

class StatisticsViewModel(
    internal val locationHistoryRepository: LocationHistoryRepository,
    private val userRepository: UserRepository,
    private val resourceRepository: ResourceRepository
) : BaseViewModel() {

    val items = MutableLiveData<List<DiffItem>>()

    /**
     * Once true, loadMore returns without fetching.
     */
    val endReached = MutableLiveData<Boolean>()

    /**
     * Stays set while a page request runs, so repeated loadMore calls do not start an overlapping
     * fetch.
     */
    private var loading = false

    internal var lastTimestamp: Timestamp? = null

    private var cacheFile: File? = null

    internal val profileRepository get() = appSettings

    /**
     * The screen has one onboarding row before any page loads.
     */
    init {
        endReached.value = false
        items.value = listOf(
            DescriptionItem(
                text = appSettings.formatWithLocale("history_list_onboarding")
            )
        )
    }

    fun loadMore() = launch {
        // Both guards make the call a no-op: one while a load runs, one after the last page.
        if (loading || endReached.value == true) return@launch

        loading = true
        try {
            val hasInternetConnection =
                withContext(IO) { application.isNetworkAvailable() }
            if (!hasInternetConnection) {
                // Thrown after loading was set; the finally block clears the flag so later
                // loadMore calls can run.
                throw NoInternetConnectionException
            }

            // lastTimestamp, the oldest entry loaded so far, is the cursor; insertMessages advances it.
            val newItems = locationHistoryRepository.fetchLocationHistory(25, lastTimestamp)

            // A full page may be followed by more. For example, 25 items keeps endReached false,
            // and 18 sets it true.
            endReached.postValue(newItems.size < 25)

            // The whole list is replaced by what insertMessages returns for this page, rather than
            // appended to.
            items.value = insertMessages(this@StatisticsViewModel, newItems)
        } finally {
            loading = false
        }
    }

    // Merges the freshly loaded page into the displayed list off the main thread
    private suspend fun buildItems(newItems: List<DiffItem>): List<DiffItem> = withContext(IO) {
        items.value.orEmpty() + newItems
    }

    /**
     * A null user ends the call before any work. A null imageUri skips the upload and passes a
     * null URL to both repositories.
     */
    fun updateAvatar(imageUri: Uri?, avatarSource: AvatarSource, user: User?) = launch {
        if (user == null) return@launch
        // toFile accepts only file-scheme URIs and throws for any other.
        val imageFile = imageUri?.toFile()

        val hasInternetConnection =
            withContext(IO) { application.isNetworkAvailable() }
        // This is checked before showLoading, so a missing connection fails the call without
        // leaving loading shown.
        if (!hasInternetConnection) {
            throw NoInternetConnectionException
        }

        showLoading()
        try {
            withContext(IO) {
                val imageDownloadUrl = if (imageFile != null) {
                    // EXIF is read before the file is overwritten below, so it can be restored
                    // onto the rescaled JPEG.
                    val exif = ExifInterface(imageFile.absolutePath)
                    val bitmap =
                        BitmapFactory.decodeFile(imageFile.absolutePath, BitmapFactory.Options())

                    FileOutputStream(imageFile).use {
                        // The image is scaled to a fixed 512x512 whatever its aspect ratio and
                        // written over the original file at JPEG quality 100. Both bitmaps are
                        // then recycled.
                        Bitmap.createScaledBitmap(bitmap, 512, 512, false).run {
                            compress(Bitmap.CompressFormat.JPEG, 100, it)
                            bitmap.recycle()
                            this.recycle()
                        }
                    }
                    ImageHeaderParser.copyExif(exif, 512, 512, imageFile.absolutePath)

                    // '+' is escaped in the storage object name
                    val encodedEmail = user.userNameId.replace("+", "%2B") + ".jpg"

                    resourceRepository.uploadImage(
                        imageUri!!, "gs://image-store.example", encodedEmail
                    )
                } else null

                userRepository.updateAvatar(imageDownloadUrl?.toString(), avatarSource)
                resourceRepository.deleteUserAvatar(user.copy(avatarUrl = imageDownloadUrl?.toString()))
            }
        } finally {
            hideLoading()
        }
    }

    private var refreshTimer: Timer? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // A cancelled Timer cannot be rescheduled, so each resume creates a new one.
        refreshTimer = Timer(false)
        // Zero delay refreshes at once, then every 60000 ms at a fixed rate.
        refreshTimer?.scheduleAtFixedRate(RefreshTimerTask(), 0, 60_000)
    }

    inner class RefreshTimerTask : TimerTask() {
        override fun run() {
            // run executes on the Timer's thread, so it only starts a coroutine and returns.
            launch {
                refreshItems()
            }
        }
    }

    // Re-publishes the list so time-dependent rows are redrawn
    private fun refreshItems() = launch(IO) {
        // The helper is built with this view model and invoked at once on the IO dispatcher.
        RefreshTimeCoroutine(this@StatisticsViewModel)()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // Cancelling stops future runs, but a coroutine the task already launched still completes.
        refreshTimer?.cancel()
    }
}
