/*
 * Shows one preview card of a public check-in in a multi-type RecyclerView list: a photo, an
 * activity image, an optional portrait, the activity text and a relative time. Tapping the card or
 * its close icon posts FriendEvent.Dismiss, with listeners attached once when the holder is
 * created. Binding first clears all three images, so a recycled holder does not show the previous
 * item's pictures while Coil loads the new ones. The activity icon's margins then depend on
 * whether a portrait is shown.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.sybelio.android.binding.ItemPublicPreviewBinding
import app.sybelio.android.entity.list_item.PublicPreviewItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.ui.util.setNewMargins
import app.util.common.getDimenPx
import app.util.common.itemContext
import coil.load
import kotlin.reflect.KClass

class PublicPreviewDelegate(
    private val bus: EventBus,
    val itemType: KClass<PublicPreviewItem> = PublicPreviewItem::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_public_preview,
) : ItemDelegate() {

    class PublicPreviewHolder(
        view: View,
        bus: EventBus,
    ) : ItemViewHolder(view) {

        val binding: ItemPublicPreviewBinding = ItemPublicPreviewBinding.bind(view)

        /**
         * Both targets post the same Dismiss event with no item data, so unlike the friend request
         * holder there is no adapter position lookup.
         */
        init {
            binding.root.setOnClickListener {
                bus.post(FriendEvent.Dismiss)
            }

            binding.ivClose.setOnClickListener {
                bus.post(FriendEvent.Dismiss)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
        PublicPreviewHolder(
            bus = bus,
            view = parent.inflate(layoutRes)
        )

    override fun onBindViewHolder(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder,
    ) {
        val item = (items[position] as PublicPreviewItem).item
        val viewHolder = holder as PublicPreviewHolder

        with(viewHolder.binding) {
            ivStory.setImageDrawable(null)
            ivStoryActivity.setImageDrawable(null)
            ivStoryPortrait.setImageDrawable(null)

            // No placeholder is set for the photo, so it stays empty until the load finishes.
            ivStory.load(item.checkinPhotoUrl)

            // When there is no activity image URL, the bundled ic_glass drawable is shown instead.
            if (item.imageUrl != null) {
                ivStoryActivity.load(item.imageUrl) {
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                }
            } else {
                ivStoryActivity.load(R.drawable.ic_glass)
            }

            if (item.avatarUrl != null) {
                // The avatar URL is read again; without one the placeholder itself is loaded
                val avatarUrl = item.avatarUrl
                if (avatarUrl == null) {
                    ivStoryPortrait.load(R.drawable.ic_user_placeholder_high_contrast)
                } else {
                    ivStoryPortrait.load(avatarUrl) {
                        placeholder(R.drawable.ic_person)
                    }
                }

                // When a portrait is present, the activity icon gets start and end margins read
                // from dimension resources as pixels through itemContext.
                ivStoryActivity.setNewMargins(
                    start = viewHolder.itemContext.getDimenPx(R.dimen.item_friend_icon_activity_start_padding),
                    end = viewHolder.itemContext.getDimenPx(R.dimen.item_friend_icon_activity_end_padding),
                )
            } else {
                ivStoryPortrait.setImageDrawable(null)

                // The margins are reset to zero explicitly, because a recycled holder may still
                // carry the margins set for a previous item that had a portrait.
                ivStoryActivity.setNewMargins(
                    start = 0,
                    end = 0,
                )
            }

            // Both texts are assigned on every bind, so a recycled row never keeps the previous
            // item's title or time.
            tvStoryTitle.text = item.activityText
            tvStoryTime.text = item.relativeTime
        }
    }
}
