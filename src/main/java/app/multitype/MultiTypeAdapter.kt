/*
 * Routes each item to a delegate chosen by its class: the view type is the hash of the item's
 * class name, registerTypes fills in missing delegates from the factory, and every create, bind,
 * attach and detach call looks the delegate up by that type. Types that were never registered make
 * getDelegate throw.
 */
package app.multitype

import android.view.ViewGroup

class MultiTypeAdapter(@JvmField val factory: ViewDelegateFactory, registry: ItemTypeRegistry? = null) : TypedAdapter() {

    @JvmField
    var delegates: HashMap<Int, ItemDelegate> = registry ?: HashMap()

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        getDelegate(holder.itemViewType).onBindViewHolder(items, position, holder)
    }

    override fun getItemViewType(items: List<DiffItem>, position: Int): Int {
        // Classes whose names share a hash code share one view type and delegate.
        return items[position].javaClass.name.hashCode()
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        getDelegate(holder.itemViewType).onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        getDelegate(holder.itemViewType).onViewDetachedFromWindow(holder)
    }

    override fun onBindViewHolderWithPayloads(items: List<DiffItem>, position: Int, holder: ItemViewHolder, payloads: List<Any>) {
        getDelegate(holder.itemViewType).onBindViewHolderPayloads(items, position, holder, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return getDelegate(viewType).onCreateViewHolder(parent)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        // Only verifies that a delegate is registered for this view type.
        getDelegate(holder.itemViewType)
    }

    override fun registerTypes(items: List<DiffItem>) {
        items.forEach {
            val type = it.javaClass.name.hashCode()
            // Known types are skipped, so the factory runs once per class.
            if (delegates[type] == null) {
                delegates[type] = factory.create(it.javaClass)
            }
        }
    }

    fun getDelegate(viewType: Int): ItemDelegate =
        delegates[viewType] ?: throw UnregisteredTypeException()
}
