/*
 * A Coil transformation that crops an image to a centred circle on a square bitmap from the pool.
 * It can then draw a scaled ring drawable or a white stroke ring on top. The cache key covers the
 * border size and both flags. hashCode returns the value passed in, while equals matches any
 * BorderTransformation.
 */
package app.sybelio.android.utils.views.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.dopamine.android.R
import coil.bitmap.BitmapPool
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.min

class BorderTransformation(
    private val borderSize: Float,
    private val withWhiteBorder: Boolean,
    private val withGradientBorder: Boolean,
    private val bitmapPaint: Paint,
    private val context: Context,
    private val transformationHashCode: Int
) : Transformation {

    private companion object {
        val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    override suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        ringPaint.color = Color.WHITE
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeWidth = borderSize

        // The output is a square of the shorter side: a 400x300 input gives 300x300 with r = 150.
        val size = min(input.width, input.height)
        val r = size / 2f

        // The pool needs a config, so ARGB_8888 is used when the input reports none.
        val safeConfig = getSafeConfig(input)

        val output = pool.get(size, size, safeConfig)

        val canvas = Canvas(output)
        // The opaque disc is drawn first so that SRC_IN keeps input pixels only inside it.
        canvas.drawCircle(r, r, r, paint)
        paint.xfermode = xfermode
        // Centres the input on the disc: for 400x300, left is 150 - 200 = -50, so 50 px are cut
        // from each side.
        canvas.drawBitmap(input, r - input.width / 2f, r - input.height / 2f, paint)

        // The gradient ring takes precedence; the white ring is drawn only when no gradient is
        // requested.
        if (withGradientBorder) {
            val bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_circle,
                BitmapFactory.Options()
            )

            // The ring is scaled to the output square so it lines up with the cropped circle.
            canvas.drawBitmap(
                Bitmap.createScaledBitmap(
                    bitmap,
                    size,
                    size,
                    true
                ),
                0f,
                0f,
                bitmapPaint
            )
        } else {
            if (withWhiteBorder) {
                // A stroke is centred on its path, so the radius is pulled in by half the width.
                // With r = 150 and border 10, the radius is 145 and the ring spans 140 to 150,
                // staying inside the square.
                canvas.drawCircle(
                    r,
                    r,
                    r - borderSize / 2f,
                    ringPaint
                )
            }
        }

        return output
    }

    private fun getSafeConfig(bitmap: Bitmap): Bitmap.Config {
        return bitmap.config ?: Bitmap.Config.ARGB_8888
    }

    override fun hashCode(): Int {
        return transformationHashCode
    }

    /**
     * Built from the border size and both flags only; bitmapPaint and context have no effect on
     * it.
     */
    override fun key(): String {
        return "${BorderTransformation::class.java.name}-$borderSize-$withWhiteBorder-$withGradientBorder"
    }

    override fun toString(): String {
        return "BorderTransformation()"
    }

    override fun equals(other: Any?): Boolean {
        return other is BorderTransformation
    }
}
