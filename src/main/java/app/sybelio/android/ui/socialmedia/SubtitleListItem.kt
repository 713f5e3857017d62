package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.binding.ItemSubtitleBinding
import app.sybelio.android.common.extensions.inflate
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.friend.event.EventBus
import app.dopamine.android.R
import kotlin.reflect.KClass

/**
 * Non-interactive section header row holding a single title.
 */
class SubtitleListItem(
   bus: EventBus,
   val itemType: KClass<*> = SubtitleItem::class,
   val layoutRes: Int = R.layout.item_subtitle
) : y.g.a.a_2() {

   override fun I(): Int = layoutRes

   override fun M1(parent: ViewGroup): y.g.a.m = SubtitleViewHolder(parent.inflate(layoutRes))

   override fun h0(items: List<y.g.a.l>, position: Int, viewHolder: y.g.a.m) {
      val item = items[position] as SubtitleItem
      (viewHolder as SubtitleViewHolder).binding.run {
         // Clickability is reset on every bind, so a recycled header never reacts to taps.
         root.isClickable = false
         tvTitle.text = item.title
      }
   }

   class SubtitleViewHolder(view: View) : y.g.a.m(view) {
      val binding: ItemSubtitleBinding = ItemSubtitleBinding.bind(view)
   }
}
