package app.sybelio.android.feature.main

import app.base.viewmodel.checks.ConnectionCheckBlock
import app.base.viewmodel.checks.LocationCheck
import android.app.Application
import android.location.Geocoder
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.domain.share.DynamicLinkRepository
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.entity.exception.NoLocationException
import app.sybelio.android.entity.stage.Page
import app.repository.checkin.CheckInRepository
import app.repository.notification.NotificationRepository
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.Locale

class MainViewModel : BaseViewModel() {

    private val checkInRepository: CheckInRepository by inject()
    private val dynamicLinkRepository: DynamicLinkRepository by inject()
    private val notificationRepository: NotificationRepository by inject()

    val activityType = MutableLiveData<ActivityType>()

    inner class CheckIn(
        private val type: ActivityType,
        private val checkInType: CheckInType,
        private val text: String
    ) {
        suspend fun run() {

            // Page, loading flag and activity type are set before any check runs, so the map is
            // already showing when a location or connection exception is thrown.
            page.value = Page.Map
            isLoading.value = true
            activityType.value = type
            // The location check must pass before the connection check and the photo upload run; a
            // failure stops the check-in with NoLocationException.
            val foundLocation = withContext(Dispatchers.IO) { LocationCheck(this@MainViewModel) }
            if (!foundLocation) throw NoLocationException
            val isConnected = withContext(Dispatchers.IO) { ConnectionCheckBlock(this@MainViewModel) }
            if (!isConnected) throw NoInternetConnectionException
            val uploadedUri = uploadPhoto()

            // Guards against overlapping check-ins. A second call that gets here while one is
            // uploading returns without writing anything, even though its photo was already
            // uploaded.
            if (isLoading2) return
            isLoading2 = true
            withContext(Dispatchers.IO) { CheckInUpload(uploadedUri).run() }
            isLoading2 = false
            refreshStatistics()
        }

        inner class CheckInUpload(private val uploadedUri: Uri?) {
            suspend fun run() {
                val sendCheersString = type.defaultReplyCheersButton?.localizedName() ?: profileRepository().localize("friend_action_sheet_send_cheers")
                val stayString = type.defaultReplyStayButton?.localizedName() ?: profileRepository().localize("friend_action_sheet_stay")
                val replyTitle = profileRepository().localize("send_custom_reply_title")
                val location = locationRepository.getCurrentLatLng()
                val checkInWindowMinutes = profileRepository().checkInWindowMinutes()
                val lastCheckInTimestamp = currentUser.value?.currentLocationTimestamp?.seconds ?: 0L
                val now = Timestamp.now().seconds
                // A push is sent only once the check-in window has passed since the last check-in.
                // For example, with a 30-minute window and the last check-in at 1000 s, now must
                // exceed 2800 s. With no previous timestamp the value is 0, so the push condition
                // holds.
                val showSnackBar = now > lastCheckInTimestamp + checkInWindowMinutes * 60
                val locale = Locale.getDefault().language
                val address =
                        getApplication<Application>().let {
                            val geoCoder = Geocoder(it)
                            // Any geocoder failure gives an empty address rather than failing the
                            // check-in.
                            val matches = try {
                                geoCoder.getFromLocation(location.latitude, location.longitude, 1)
                            } catch (e: Exception) {
                                null
                            }
                            val bld = StringBuilder()
                            // At most one match is requested. The parts are locality, street and
                            // number, joined by ", ", with empty text for a missing locality.
                            matches?.let { addresses ->
                                for (add in addresses) {
                                    // We are only using a single address and building it manually.
                                    bld.append(add.locality ?: "")
                                    if (add.thoroughfare != null) {
                                        bld.append(", ")
                                        bld.append(add.thoroughfare ?: "")
                                    }
                                    if (add.subThoroughfare != null) {
                                        bld.append(", ")
                                        bld.append(add.subThoroughfare)
                                    }
                                }
                            }
                            bld.toString()
                        }

                val caption = buildShareCaption(type)
                // Without an uploaded photo the check-in is stored with an empty URI.
                val uri = uploadedUri?.toString() ?: ""
                checkInRepository.checkIn(type, checkInType, locale, location, address, caption, sendCheersString, stayString, replyTitle, uri, text)

                // coroutineScope waits for the async push, so run returns only after the push
                // finishes, and any push error reaches the caller.
                if (showSnackBar && type.sendPush) coroutineScope { async { notificationRepository.sendCheckInPush() } }
            }
        }
    }

    inner class PublicCheckInsFetch(private val precision: Precision, private val position: LatLng) {
        suspend fun run() = checkInRepository.getNearbyUsers(precision, position)
    }

    val shareResult = MutableLiveData<Event<Uri?>>()

    inner class ShareEventCoroutine(private val target: ShareTarget, private val event: ShareableEvent) {

        suspend fun run() {
            // The link is created on IO, and the LiveData is assigned back on the caller's
            // context.
            shareResult.value = withContext(Dispatchers.IO) { ShareEventFetch().run() }
        }

        inner class ShareEventFetch() {
            suspend fun run() = dynamicLinkRepository.createShareLink(target, event)
        }
    }
}
