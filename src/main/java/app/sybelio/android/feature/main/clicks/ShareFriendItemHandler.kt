/*
 * Turns a tap on a social media item into a send-link request on the activity's view model. The
 * request is tagged as an add-friend share, and its analytics event carries the tapped item's
 * channel.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.list_item.SocialMediaItem

class ShareFriendItemHandler(
    private val activity: MainActivity
) : (SocialMediaItem) -> Unit {

    override fun invoke(socialMediaItem: SocialMediaItem) {
        with(activity.viewModel) {
            sendSocialLink(
                socialMediaItem = socialMediaItem,
                analyticsEvent = AnalyticsEvent.ShareOnAddFriend(channel = socialMediaItem.channel),
                event = ShareableEvent.AddFriend
            )
        }
    }
}
