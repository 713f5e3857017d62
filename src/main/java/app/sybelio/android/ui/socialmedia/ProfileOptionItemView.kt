/*
 * Shows one profile option row with its name, an icon and, when the item asks for it, a forward
 * arrow. Each holder attaches one click listener to the whole row, at creation. The listener does
 * not capture the bound item. It looks up the clicked entry from the holder's current item list at
 * click time and posts a ProfileOption event with it on the shared bus.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.binding.ItemProfileOptionBinding
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.ui.util.inflate
import app.dopamine.android.R
import coil.load
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.util.common.items
import kotlin.reflect.KClass

class ProfileOptionItemView(
  private val bus: EventBus,
  val type: KClass<*> = ProfileOptionItem::class,
  override val layoutRes: Int = R.layout.item_profile_option
) : ItemDelegate() {

  override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
    ProfileOptionHolder(parent.inflate(layoutRes), bus)

  override fun onBindViewHolder(
    items: List<DiffItem>,
    position: Int,
    holder: ItemViewHolder
  ) {
    val item = items[position] as ProfileOptionItem
    val binding = (holder as ProfileOptionHolder).binding

    binding.menuItemGames.text = item.name
    binding.ivAddFriend.load(item.iconResId)

    // Setting isVisible to false makes the arrow GONE, so rows without it give the space back to
    // the other views.
    binding.ivForward.isVisible = item.withForwardArrow
  }

  class ProfileOptionHolder(
    view: View, bus: EventBus
  ) : ItemViewHolder(view) {

    val binding = ItemProfileOptionBinding.bind(view)

    init {
      binding.root.setOnClickListener {
        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
        val items = this.items
        // The list may have changed after the position was computed. This range check stops a
        // stale index from throwing.
        if (items != null && adapterPosition >= 0 && adapterPosition < items.size) {
          val item = items[adapterPosition] as ProfileOptionItem
          bus.post(FriendEvent.ProfileOption(item))
        }
      }
    }
  }
}
