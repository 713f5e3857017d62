package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.list_item.SocialMediaItem

/**
 * Used as a plain function value wherever a SocialMediaItem click callback is expected.
 */
class ShareFriendItemHandler(
    private val activity: MainActivity
) : (SocialMediaItem) -> Unit {

    override fun invoke(socialMediaItem: SocialMediaItem) =
        with(activity.viewModel) {
            // Always tags the share as an add-friend share, whatever channel the item carries.
            sendSocialLink(
                item = socialMediaItem,
                event = AnalyticsEvent.ShareOnAddFriend(item = socialMediaItem.channel),
                shareableEvent = ShareableEvent.AddFriend
            )
        }
}
