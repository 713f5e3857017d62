/*
 * Lets a for loop walk the views a RecyclerView.LayoutManager holds, with a fresh
 * ViewChildIterator for each loop.
 */
package app.ui.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChildViewIterable(
    val layoutManager: RecyclerView.LayoutManager
) : Iterable<View> {
    override fun iterator(): Iterator<View> {
        return ViewChildIterator(owner = this)
    }
}
