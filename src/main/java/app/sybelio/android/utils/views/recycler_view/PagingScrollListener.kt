/*
 * Asks for the next page when scrolling reaches the last item, until totallyLoaded is set.
 */
package app.sybelio.android.utils.views.recycler_view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingScrollListener : RecyclerView.OnScrollListener() {
    var totallyLoaded: Boolean = false
    var onLoadMoreListener: (() -> Unit)? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // Runs on every scroll event while the last item is visible, so a page can be requested
        // more than once.
        if (!totallyLoaded && layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
            onLoadMoreListener?.invoke()
        }
    }
}
