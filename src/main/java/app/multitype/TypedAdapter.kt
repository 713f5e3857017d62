/*
 * Holds the list a RecyclerView shows and turns RecyclerView's position-based calls into calls
 * that carry that list, which subclasses route to their delegates. setItems registers the new
 * types and swaps the list. It then either redraws every row or dispatches a DiffUtil result
 * computed from each item's own comparison methods.
 */
package app.multitype

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a list of DiffItems; subclasses route each row to its delegate.
 */
abstract class TypedAdapter : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Replaced only by setItems; every bind, count and view-type query reads it.
     */
    var items: List<DiffItem> = emptyList()
        private set

    abstract fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder)

    abstract fun getItemViewType(items: List<DiffItem>, position: Int): Int

    abstract fun onBindViewHolderWithPayloads(items: List<DiffItem>, position: Int, holder: ItemViewHolder, payloads: List<Any>)

    abstract fun registerTypes(items: List<DiffItem>)

    /**
     * Shows [newItems]: with [withDiff] the rows are updated through DiffUtil (the items'
     * areItemsTheSame, areContentsTheSame and getChangePayload), otherwise all rows are redrawn.
     */
    fun setItems(newItems: List<DiffItem>, withDiff: Boolean = true, detectMoves: Boolean = true) {
        // Runs before the list is swapped and before any notify call, so the new items' types are
        // registered by the time rows for them are created.
        registerTypes(newItems)
        // The old list is kept for the diff callback, which compares it with newItems after items
        // already points to the new list.
        val oldItems = items
        items = newItems
        if (!withDiff) {
            notifyDataSetChanged()
            return
        }
        // calculateDiff runs on the calling thread. With detectMoves false it skips move
        // detection, and moved rows are reported as removals and insertions.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition].areItemsTheSame(newItems[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition].areContentsTheSame(newItems[newPosition])
            override fun getChangePayload(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition].getChangePayload(newItems[newPosition])
        }, detectMoves).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = getItemViewType(items, position)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = onBindViewHolder(items, position, holder)

    /**
     * Collection payloads are unpacked into their flags; Unit carries no detail, so it (like no
     * payload at all) rebinds the whole row.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads [listOf(A, null), B] become [A, B]: collections are flattened and their nulls
        // dropped.
        val changes = payloads.flatMap { if (it is Collection<*>) it.filterNotNull() else listOf(it) }
        if (changes.isEmpty() || Unit in changes) onBindViewHolder(items, position, holder)
        else onBindViewHolderWithPayloads(items, position, holder, changes)
    }
}
