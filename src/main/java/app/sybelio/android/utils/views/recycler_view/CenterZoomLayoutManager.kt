/*
 * A horizontal linear layout manager that zooms children by their distance from the list centre.
 * On every scroll, and after layout through a zero scroll, each child is scaled from 1 at the
 * centre down to 0.6 at a quarter width away. Its bottom margin grows from 0 to 0.4 of its width
 * over the same distance. Both reference points are computed from the width on first use and then
 * kept.
 */
package app.sybelio.android.utils.views.recycler_view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.centerX
import app.ui.util.children
import app.ui.util.setNewMargins
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManager(context: Context) : LinearLayoutManager(context) {

    companion object {
        private const val BASE_SCALE = 1f
        private const val COMPRESSION = 0.4f
        private const val HALF_DIVIDER = 2f
        private const val COMPRESSION_DISTANCE_IN_PERCENTS = 0.5f
        private const val BOTTOM_MARGIN_RATIO = 1f
    }

    private val centerPoint by lazy {
        this@CenterZoomLayoutManager.width / 2f
    }

    private val compressionCompletePoint by lazy {
        centerPoint * COMPRESSION_DISTANCE_IN_PERCENTS
    }

    /**
     * Returns true if any attached child whose tag equals tag has its centre strictly between the
     * two borders. Returns false when no such child is attached.
     */
    fun isActivityInScope(tag: Long, scopeBorders: Pair<Int, Int>): Boolean {
        for (child in children) {
            if (child.tag == tag) {
                if (child.centerX > scopeBorders.first && child.centerX < scopeBorders.second) {
                    return true
                }
            }
        }

        return false
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // A zero scroll applies the scale and margins to freshly laid-out children without moving
        // them.
        scrollHorizontallyBy(0, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        if (orientation == HORIZONTAL) {
            // With width 1000, centerPoint is 500 and compressionCompletePoint is 250. A child
            // centred at 600 is 100 away, giving a scale of 1 - 100 * 0.4 / 250 = 0.84.
            val calculateScale: (Float) -> Float = {
                BASE_SCALE - it * COMPRESSION / compressionCompletePoint
            }

            // Negative offset applied to the maximal margin, shrinking it towards the edges
            val calculateMargin: (Float, Float) -> Int = { distance, maxMargin ->
                ((distance / compressionCompletePoint - 1) * maxMargin).toInt()
            }

            for (view in children) {
                // Halving the sum of the decorated edges gives the child's midpoint x; for
                // example, edges at 500 and 700 give 600.
                val distanceFromStartToEndOfView = getDecoratedRight(view) + getDecoratedLeft(view)
                val distanceFromCenterPointToMiddleOfView = distanceFromStartToEndOfView / 2f
                // Capped at compressionCompletePoint, so children further out keep the minimum
                // scale and the full margin.
                val compressionDistance = min(
                    compressionCompletePoint,
                    abs(centerPoint - distanceFromCenterPointToMiddleOfView)
                )
                val scale = calculateScale(compressionDistance)
                val maxMargin = view.width * COMPRESSION
                val margin = calculateMargin(compressionDistance, maxMargin)

                with(view) {
                    scaleX = scale
                    scaleY = scale

                    // Only a changed margin is set: setting one lays the list out again, which
                    // comes back here.
                    val bottom = ((maxMargin + margin) * BOTTOM_MARGIN_RATIO).toInt()
                    if ((layoutParams as ViewGroup.MarginLayoutParams).bottomMargin != bottom)
                    setNewMargins(
                        bottom = bottom
                    )
                }
            }
        }
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollToPosition(position: Int) {
        // The requested position is shifted by three before being passed on.
        super.scrollToPosition(position + 3)
    }
}
