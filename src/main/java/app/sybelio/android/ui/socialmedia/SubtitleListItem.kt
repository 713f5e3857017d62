/*
 * Shows a row with a SubtitleItem's title; the delegate inflates the subtitle layout, and each
 * bind casts the item and holder, then writes the title text.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.binding.ItemSubtitleBinding
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.friend.event.EventBus
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import kotlin.reflect.KClass

class SubtitleListItem(
   bus: EventBus,
   val itemType: KClass<*> = SubtitleItem::class,
   override val layoutRes: Int = R.layout.item_subtitle
) : ItemDelegate() {

   override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder = SubtitleViewHolder(parent.inflate(layoutRes))

   override fun onBindViewHolder(items: List<DiffItem>, position: Int, viewHolder: ItemViewHolder) {
      val item = items[position] as SubtitleItem
      (viewHolder as SubtitleViewHolder).binding.run {
         // Set on every bind rather than once at creation, so the row stays non-clickable whatever
         // state the reused view had before.
         root.isClickable = false
         tvTitle.text = item.title
      }
   }

   class SubtitleViewHolder(view: View) : ItemViewHolder(view) {
      val binding: ItemSubtitleBinding = ItemSubtitleBinding.bind(view)
   }
}
