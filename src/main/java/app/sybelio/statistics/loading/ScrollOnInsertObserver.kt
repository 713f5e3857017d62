/*
 * Adapter observer that smooth-scrolls the fragment's list to the top whenever items are inserted
 * at position 0. Inserts at any other position are ignored.
 */
package app.sybelio.statistics.loading

import androidx.recyclerview.widget.RecyclerView

class ScrollOnInsertObserver(private val owner: StatisticsFragment) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        if (positionStart == 0) {
            owner.binding.listOne.smoothScrollToPosition(0)
        }
    }
}
