/*
 * Sets up a Paint once at construction for drawing centred, anti-aliased text in a bundled font,
 * filled and stroked in one colour.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import app.dopamine.android.R

class TextPaint(
    context: Context,
    requiredTextSize: Float,
    requiredShadowSize: Float,
    requiredStrokeWidth: Float = 0f,
    requiredColor: Int = Color.WHITE
) : Paint() {

    init {
        style = Style.FILL_AND_STROKE
        isAntiAlias = true
        color = requiredColor
        strokeWidth = requiredStrokeWidth
        textAlign = Align.CENTER
        typeface = ResourcesCompat.getFont(context, R.font.product_sans_medium)
        textSize = requiredTextSize
        // Zero x and y offsets put the black shadow evenly around each glyph, so
        // requiredShadowSize works as a glow radius.
        setShadowLayer(requiredShadowSize, 0f, 0f, Color.BLACK)
    }
}
