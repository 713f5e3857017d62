package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.feature.main.MainActivity

/**
 * Callback that tracks [AnalyticsEvent.AddedNewFriend] once a friend has been added.
 */
class AddedFriendCallback(private val activity: MainActivity) : (Boolean?) -> Unit {

    /**
     * The event is tracked whether success is true or false; the flag is ignored.
     */
    override fun invoke(success: Boolean?) {
        activity.viewModel.trackEvent(AnalyticsEvent.AddedNewFriend)
    }
}
