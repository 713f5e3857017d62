/*
 * Renders one location-history row with the drink image, a title built from the push message, a
 * details line joining location text and relative time, and an optional caption. A full bind fills
 * every view. A RelativeTime payload, arriving through either onBindViewHolderPartial or
 * onBindViewHolderPayloads, rewrites only the details line, so the time can advance without
 * reloading the image. Each holder sets up its delete listener once, when it is created. At click
 * time the listener reads the row from the holder's item list and posts a DeleteLocationHistory
 * event on the shared bus.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.binding.ItemLocationHistoryBinding
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.ui.util.inflate
import app.dopamine.android.R
import coil.load
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.util.common.itemContext
import app.util.common.items
import kotlin.reflect.KClass

class LocationHistoryItemView(
    private val bus: EventBus,
    val type: KClass<*> = LocationHistoryItem::class,
    override val layoutRes: Int = R.layout.item_location_history
) : ItemDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
        LocationHistoryHolder(parent.inflate(layoutRes), bus)

    class LocationHistoryHolder(
        view: View,
        bus: EventBus
    ) : ItemViewHolder(view) {

        val binding = ItemLocationHistoryBinding.bind(view)

        init {
            binding.ivDelete.setOnClickListener {
                // Clicks that land while the row is being removed, or before layout, report
                // NO_POSITION. Returning early avoids indexing the list with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val items = this.items
                // The position is read at click time, so the list may have shrunk since the row
                // was bound. The range check keeps a stale position from throwing.
                if (items != null && adapterPosition >= 0 && adapterPosition < items.size) {
                    val item = items[adapterPosition] as LocationHistoryItem
                    // The event carries the list wrapper, not the inner record that the bind
                    // methods read through .item.
                    bus.post(FriendEvent.DeleteLocationHistory(item))
                }
            }
        }
    }

    override fun onBindViewHolder(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder
    ) {
        val item = (items[position] as LocationHistoryItem).item
        val binding = (holder as LocationHistoryHolder).binding
        
        binding.ivLocationHistoryActivity.load(item.currentDrinkUrl)
        // A check-in with a photo gets a camera mark, unless the message already carries one
        binding.tvLocationHistoryTitle.text = if (item.checkinPhotoUrl != null && !item.pushMessage.contains("📷")) {
            "${item.pushMessage} 📷"
        } else {
            item.pushMessage
        }
        // The same format string and arguments appear in both payload paths, so a partial refresh
        // yields exactly the text a full bind would.
        binding.tvLocationHistoryDetails.text = holder.itemContext.getString(
            R.string.location_history_details_formatter,
            item.currentLocationText,
            item.relativeTime
        )
        binding.tvLocationCaption.text = item.caption
        // A null or empty caption hides the view with GONE, so it takes no layout space.
        binding.tvLocationCaption.isGone = item.caption.isNullOrEmpty()
    }

    override fun onBindViewHolderPartial(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder,
        payload: Any
    ) {
        val item = (items[position] as LocationHistoryItem).item
        when (payload) {
            is LocationHistoryItem.Payload.RelativeTime -> {
                val binding = (holder as LocationHistoryHolder).binding
                binding.tvLocationHistoryDetails.text = holder.itemContext.getString(
                    R.string.location_history_details_formatter,
                    item.currentLocationText,
                    item.relativeTime
                )
            }
        }
    }

    override fun onBindViewHolderPayloads(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder,
        payloads: List<Any>
    ) {
        super.onBindViewHolderPayloads(items, position, holder, payloads)
        val item = (items[position] as LocationHistoryItem).item
        
        // Matching is by equality over the whole list, so a batch that mixes other payloads still
        // refreshes the time if RelativeTime is among them.
        if (payloads.any { it == LocationHistoryItem.Payload.RelativeTime }) {
            val binding = (holder as LocationHistoryHolder).binding
            binding.tvLocationHistoryDetails.text = holder.itemContext.getString(
                R.string.location_history_details_formatter,
                item.currentLocationText,
                item.relativeTime
            )
        }
    }
}
