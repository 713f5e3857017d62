/*
 * Draws horizontal divider lines under recycler rows. getItemOffsets reserves width pixels below
 * each qualifying row, and onDraw paints a rectangle into that gap. Both use hasDivider, so the
 * reserved space and the drawn line always match.
 */
package app.sybelio.android.utils.views.recycler_view.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.multitype.TypedAdapter
import kotlin.reflect.KClass

/**
 * A line of [width] pixels under each row, inset by [padding] on both sides; with [items] given,
 * only under rows of those item classes, and under the last row only [withEdges].
 */
class DividerDecoration(
    color: Int,
    private val width: Int,
    private val padding: Int,
    private val withEdges: Boolean,
    private vararg val items: KClass<*>,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(view, parent)) outRect.bottom = width
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (hasDivider(child, parent)) {
                // Adding translationY keeps the line attached to rows that are moving during item
                // animations.
                val top = child.bottom.toFloat() + child.translationY
                // For example, a 400 px wide list with no side padding and padding 16 gets a line
                // from x 16 to x 384.
                canvas.drawRect(
                    (parent.paddingLeft + padding).toFloat(), top,
                    (parent.width - parent.paddingRight - padding).toFloat(), top + width, paint
                )
            }
        }
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return false
        if (position == RecyclerView.NO_POSITION) return false
        // With five items and withEdges false, position 4 gets no divider.
        if (!withEdges && position == adapter.itemCount - 1) return false
        if (items.isEmpty()) return true
        // Only a TypedAdapter exposes its items, so with a class filter set, other adapters get no
        // dividers.
        val item = (adapter as? TypedAdapter)?.items?.getOrNull(position) ?: return false
        return items.any { it.isInstance(item) }
    }
}
