/*
 * Converts dp to pixels using the screen density: 8 dp at density 2.0 gives 16.0 px.
 */
package app.util

import android.content.Context
import android.util.TypedValue

object DimensionHelper {
    fun toPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
