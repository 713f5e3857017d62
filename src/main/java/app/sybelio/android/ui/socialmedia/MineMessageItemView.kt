/*
 * Binds a MessageItem.Mine entry into a list row, filling the message text from its content and
 * the time label from its creation timestamp. The holder creates its view binding once per
 * inflated view. onBindViewHolder casts both the entry and the holder, so this delegate must only
 * ever receive MessageItem.Mine entries with holders it created itself.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.binding.ItemMineMessageBinding
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.friend.event.EventBus
import app.ui.util.formattedTime
import app.ui.util.inflate
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import kotlin.reflect.KClass

class MineMessageItemView(
  bus: EventBus,
  val type: KClass<*> = MessageItem.Mine::class,
  override val layoutRes: Int = R.layout.item_mine_message
) : ItemDelegate() {

  override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
    MineMessageHolder(parent.inflate(layoutRes))

  override fun onBindViewHolder(
    items: List<DiffItem>,
    position: Int,
    holder: ItemViewHolder
  ) {
    val item = items[position] as MessageItem.Mine
    val binding = (holder as MineMessageHolder).binding
    binding.tvMessage.text = item.message.content
    binding.tvMessageTime.text = item.message.created.formattedTime()
  }

  class MineMessageHolder(view: View) : ItemViewHolder(view) {

    val binding = ItemMineMessageBinding.bind(view)
  }
}
