/*
 * Encodes a string as a QR code with ZXing and paints the resulting bit matrix into an ARGB
 * bitmap, one pixel per matrix cell.
 */
package app.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

class QrCodeGeneratorImpl : QrCodeGenerator {

    override suspend fun encodeToBitmap(content: String): Bitmap {
        val writer = MultiFormatWriter()
        // Requests a SIZE by SIZE matrix with no encode hints; the loops below use the matrix's
        // own width and height.
        val matrix = writer.encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, null)
        val w = matrix.width
        val h = matrix.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                // Pixels are stored row-major at y * w + x; set cells become black and unset cells
                // white.
                pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
            // A stride of w with zero offsets copies the whole array into the full bitmap.
            setPixels(pixels, 0, w, 0, 0, w, h)
        }
    }

    private companion object {
        const val SIZE = 512
    }
}
