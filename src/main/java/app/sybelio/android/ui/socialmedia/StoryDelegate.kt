/*
 * Binds one story row in a multitype list, showing the check-in photo, an activity icon, a
 * circular avatar, a localized activity title and the relative time. The same EventBus goes to the
 * delegate and to each StoryViewHolder, so taps from either post FriendEvent messages to one bus.
 * Row and close-button listeners are wired once per holder, while onBindViewHolder resets and
 * reloads every image each time a position is bound. onViewRecycled then clears image requests on
 * all three image views.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.binding.ItemStoryBinding
import app.sybelio.android.entity.list_item.StoryItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.util.UserStatusText.buildActivityText
import app.ui.util.inflate
import app.ui.util.setNewMargins
import app.dopamine.android.R
import coil.load
import coil.transform.CircleCropTransformation
import app.util.common.clearImageRequest
import app.util.common.getDimenPx
import app.util.common.isLast
import app.util.common.itemContext
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import kotlin.reflect.KClass
import java.util.Locale

/**
 * Delegate that binds story list items.
 */
class StoryDelegate(private val bus: EventBus, val itemType: KClass<StoryItem> = StoryItem::class, override val layoutRes: Int = R.layout.item_story) : ItemDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder = StoryViewHolder(parent.inflate(layoutRes), bus)

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        // The cast works only if the adapter routes StoryItem entries to this delegate; any other
        // DiffItem throws ClassCastException.
        val item = items[position] as StoryItem
        val user = item.user
        val activityType = item.activityType
        val locationHistory = item.locationHistory

        with((holder as StoryViewHolder).binding){
            // remove button
            ivDelete.visibility = if(user.isCurrentUser && !locationHistory.isDeleted) View.VISIBLE else View.GONE
            // The listener is set again on every bind so it captures the current item, even while
            // the button is hidden.
            ivDelete.setOnClickListener {
                bus.post(FriendEvent.StoryDelete(item))
            }

            // posting
            ivStory.setImageDrawable(null)
            val imageUrl = locationHistory.checkinPhotoUrl
            ivStory.load(imageUrl)

            // title
            val activity = activityType?.let {
                "${buildActivityText(user, Locale.getDefault().language, it)} 📷"
            }

            // activity
            ivStoryActivity.setImageDrawable(null)
            // Both images are cleared first so a reused view doesn't show the previous row's
            // pictures while the new ones load.
            ivStoryPortrait.setImageDrawable(null)
            val imageData = activityType?.imageUrl
            // When activityType is null, or has no imageUrl, the fixed drawable is shown instead.
            if (imageData == null) {
                ivStoryActivity.load(R.drawable.ic_glass)
            } else {
                ivStoryActivity.load(imageData) {
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                }
            }

            // user image
            user.avatar?.let {
                ivStoryPortrait.load(it) {
                    placeholder(R.drawable.ic_person)
                    transformations(CircleCropTransformation())
                }
                // With an avatar the activity icon gets margins from dimens; the else branch
                // resets them to 0, because reused views keep old margins.
                ivStoryActivity.setNewMargins(holder.itemContext.getDimenPx(R.dimen.item_friend_icon_activity_start_padding), end = holder.itemContext.getDimenPx(R.dimen.item_friend_icon_activity_end_padding))

            } ?: run {
                ivStoryPortrait.setImageDrawable(null)
                ivStoryActivity.setNewMargins(start = 0, end = 0)
            }

            // activity is null when activityType is null, so the title is cleared.
            tvStoryTitle.text = activity
            tvStoryTime.text = locationHistory.relativeTime
        }
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        (holder as StoryViewHolder).binding.apply {
            ivStory.clearImageRequest()
            ivStoryActivity.clearImageRequest()
            ivStoryPortrait.clearImageRequest()
        }
    }

    class StoryViewHolder(view: View, bus: EventBus) : ItemViewHolder(view) {
        val binding: ItemStoryBinding = ItemStoryBinding.bind(view).apply {

            root.apply {
                setOnClickListener {
                    when {
                        // Position is read at click time: the last row posts Refresh, every other
                        // row posts Retry.
                        isLast(adapterPosition) -> bus.post(FriendEvent.Refresh)
                        else -> bus.post(FriendEvent.Retry)
                    }
                }
            }

            // The close button posts Refresh whatever the row position.
            ivClose.setOnClickListener(StoryRowClickListener(bus))
        }

        class StoryRowClickListener(private val bus: EventBus) : View.OnClickListener {
            override fun onClick(view: View) {
                bus.post(FriendEvent.Refresh)
            }
        }
    }
}
