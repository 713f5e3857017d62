/*
 * Defines how an adapter creates and binds the rows of one item type. Payloads drive partial
 * rebinding, and the lifecycle hooks are empty until overridden.
 */
package app.multitype

import android.view.ViewGroup

/**
 * Creates and binds the rows of one item type; MultiTypeAdapter keeps one per type.
 */
abstract class ItemDelegate {

    abstract val layoutRes: Int

    abstract fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder

    /**
     * The row's item is items[position]; the whole list is passed along with it.
     */
    abstract fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder)

    /**
     * Rebinds the part of the row one change payload names; by default the whole row.
     */
    open fun onBindViewHolderPartial(items: List<DiffItem>, position: Int, holder: ItemViewHolder, payload: Any) =
        onBindViewHolder(items, position, holder)

    /**
     * Payloads are applied one by one in list order. With the default partial bind, two payloads
     * rebind the whole row twice.
     */
    open fun onBindViewHolderPayloads(items: List<DiffItem>, position: Int, holder: ItemViewHolder, payloads: List<Any>) {
        payloads.forEach { onBindViewHolderPartial(items, position, holder, it) }
    }

    open fun onViewRecycled(holder: ItemViewHolder) {}

    open fun onViewAttachedToWindow(holder: ItemViewHolder) {}

    open fun onViewDetachedFromWindow(holder: ItemViewHolder) {}
}
