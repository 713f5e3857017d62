/*
 * Declares a suspending contract that turns text content into a Bitmap.
 */
package app.qrcode

import android.graphics.Bitmap
import org.koin.core.KoinComponent

interface QrCodeGenerator : KoinComponent {
    suspend fun encodeToBitmap(content: String): Bitmap
}
