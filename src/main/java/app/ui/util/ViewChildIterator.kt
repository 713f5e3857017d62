/*
 * Walks a layout manager's children by index. Each hasNext reads childCount afresh, and next
 * throws NoSuchElementException when getChildAt returns null.
 */
package app.ui.util

import android.view.View
import java.util.NoSuchElementException

class ViewChildIterator(
  private val owner: ChildViewIterable
) : Iterator<View> {
  private var index = 0

  override fun hasNext(): Boolean {
    return index < owner.layoutManager.childCount
  }

  override fun next(): View {
    return owner.layoutManager.getChildAt(index++) ?: throw NoSuchElementException()
  }
}
