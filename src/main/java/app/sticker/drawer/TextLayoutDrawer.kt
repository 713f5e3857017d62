/*
 * Lays out text centered in the bundled font and the given color, shrinking the size by steps
 * until the layout fits maxHeight. It then draws the text at leftX and topY, or flush to the
 * canvas bottom, and returns the drawn bounds. The size loop decides the final StaticLayout, and
 * only after that is its position worked out.
 */
package app.sticker.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import app.sybelio.android.utils.views.StaticLayoutBuilderCompat
import app.dopamine.android.R

object TextLayoutDrawer {

    fun drawText(
        context: Context,
        canvas: Canvas,
        titleText: String,
        textColor: String,
        titleTextSize: Float = 36f,
        textSizeLimit: Float = 12f,
        leftX: Float = 0f,
        topY: Float = 0f,
        maxWidth: Int,
        maxHeight: Int?,
        limit: Int = 2,
        leftPadding: Float = 0f,
        rightPadding: Float = 0f,
        topPadding: Float = 0f,
        bottomPadding: Float = 0f,
        isBold: Boolean = false,
        alignBottom: Boolean = false,
    ): Rect {
        var textSize = titleTextSize
        // Wrap width in pixels after padding: maxWidth 500 with padding 20 on each side gives 460.
        val textMaxWidth = (maxWidth - leftPadding - rightPadding).toInt()
        val textMaxHeight = maxHeight
        var isEllipsisNeeded: Boolean

        val titleTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
            it.typeface = if (isBold) {
                ResourcesCompat.getFont(context, R.font.product_sans_bold)
            } else {
                ResourcesCompat.getFont(context, R.font.product_sans_medium)
            }
            // When the color string can't be parsed, the text falls back to white.
            it.color = try {
                textColor.toColorInt()
            } catch (e: Exception) {
                Color.WHITE
            }
        }

        var titleTextLayout: StaticLayout
        // Each pass converts the sp size to pixels and builds a layout. With the defaults, sizes
        // 36, 35 and so on are tried until the text fits, and the size never goes below 12. The
        // line cap and end ellipsis apply only when textSize exactly equals textSizeLimit. The
        // 1-unit steps reach that size only when the two values differ by a whole number.
        do {
            isEllipsisNeeded = false
            titleTextPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textSize,
                context.resources.displayMetrics
            )
            titleTextLayout = StaticLayoutBuilderCompat(
                titleText,
                0,
                titleText.length,
                titleTextPaint,
                textMaxWidth,
            )
                .withAlignment(Layout.Alignment.ALIGN_CENTER)
                .withMaxLines(if (textSize == textSizeLimit) limit else Int.MAX_VALUE)
                .withEllipsize(TextUtils.TruncateAt.END)
                .build()
            // When maxHeight is null the loop runs once at titleTextSize, with no shrinking.
            textMaxHeight?.run {
                // Shrinking goes on while the layout is too tall and the size is still above the
                // limit.
                isEllipsisNeeded = titleTextLayout.height > textMaxHeight && (textSize > textSizeLimit)
                if (isEllipsisNeeded) {
                    textSize -= 1f
                }
            }
        } while (isEllipsisNeeded)

        val textX = leftX + leftPadding
        // Bottom alignment ignores topY and topPadding and measures up from the canvas height.
        val textY = if (alignBottom) {
            canvas.height - titleTextLayout.height - bottomPadding
        } else {
            topY + topPadding
        }

        // StaticLayout draws from the origin, so the canvas is translated first. restore then
        // undoes the move so that later drawing on this canvas is not shifted.
        canvas.save()
        canvas.translate(textX, textY)
        titleTextLayout.draw(canvas)
        canvas.restore()

        // These bounds use the layout's own width and height, not maxWidth or maxHeight.
        return Rect(
            textX.toInt(),
            textY.toInt(),
            (textX + titleTextLayout.width.toFloat()).toInt(),
            (textY + titleTextLayout.height.toFloat()).toInt(),
        )
    }

}
