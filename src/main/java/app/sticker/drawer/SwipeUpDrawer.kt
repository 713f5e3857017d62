/*
 * Tints a vector drawable, by default a double swipe-up arrow, with the color from the settings
 * and draws it on the IO dispatcher into a square bitmap. It then draws that bitmap centered
 * horizontally on the canvas, with its vertical midpoint at height. The drawn bounds are returned,
 * or an empty Rect at the origin when the drawable can't be loaded.
 */
package app.sticker.drawer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import app.sybelio.android.entity.ForceInviteSettings
import app.dopamine.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SwipeUpDrawer {

    suspend fun draw(
        context: Context,
        canvas: Canvas,
        settings: ForceInviteSettings.Snapchat,
        topBarHeight: Float,
        height: Float,
        leftPadding: Float = 0f,
        rightPadding: Float = 0f,
        @DrawableRes res: Int = R.drawable.ic_swipe_up_double,
    ): Rect {
        val bitmap = withContext(Dispatchers.IO) {
            val arrowColor = settings.arrowColor

            // toColorInt throws on an unparsable string, and in that case the arrow falls back to
            // black.
            val parsedArrowColor = try {
                arrowColor.toColorInt()
            } catch (e: Exception) {
                Color.BLACK
            }

            // The square side is topBarHeight less both paddings: for example 120 - 10 - 10 gives
            // 100 px. That result must be positive, because createBitmap rejects sizes that are
            // zero or less.
            val arrowSize = (topBarHeight - leftPadding - rightPadding).toInt()

            val vectorDrawable =
                ContextCompat.getDrawable(context, res)

            if (vectorDrawable != null) {
                // BlendModeColorFilter exists only from API 29. Older devices use the PorterDuff
                // overload. Both use SRC_ATOP, so the color replaces the drawable's pixels and
                // keeps its alpha shape.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vectorDrawable.colorFilter = BlendModeColorFilter(
                        parsedArrowColor,
                        BlendMode.SRC_ATOP
                    )
                } else {
                    vectorDrawable.setColorFilter(
                        parsedArrowColor,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                Bitmap.createBitmap(arrowSize, arrowSize, Bitmap.Config.ARGB_8888).also { arrowBitmap ->
                    val arrowCanvas = Canvas(arrowBitmap)
                    // Setting the bounds to the whole bitmap makes the vector draw at arrowSize.
                    vectorDrawable.setBounds(0, 0, arrowCanvas.width, arrowCanvas.height)
                    vectorDrawable.draw(arrowCanvas)
                }
            } else {
                null
            }
        }
        bitmap?.let {
            val arrowLeftX = canvas.width / 2f - it.width / 2f
            // height marks the arrow's vertical center: with height 900 and a 100 px arrow, the
            // top is 850 and the bottom is 950.
            val arrowTopY = height - it.height / 2f
            canvas.drawBitmap(
                bitmap,
                arrowLeftX,
                arrowTopY,
                null,
            )

            return Rect(
                arrowLeftX.toInt(),
                arrowTopY.toInt(),
                (arrowLeftX + bitmap.width).toInt(),
                (arrowTopY + bitmap.height).toInt(),
            )
        }
        return Rect(0, 0, 0, 0)
    }
}
