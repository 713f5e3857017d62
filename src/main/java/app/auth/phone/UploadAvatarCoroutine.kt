/*
 * Checks connectivity, then overwrites the picked image file with a 512 by 512 JPEG, restores its
 * EXIF, uploads it and posts the returned URL to avatarUrl. Loading shows only after the
 * connectivity check and user lookup pass, and the finally block hides it even when the resize or
 * upload throws.
 */
package app.auth.phone

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.net.toFile
import androidx.exifinterface.media.ExifInterface
import app.core.viewmodel.ConnectionCheckBlock
import app.sybelio.android.entity.User
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.feature.auth.AuthViewModel
import com.yalantis.ucrop.util.ImageHeaderParser
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.uploadAvatar(uri: Uri) {
    val file = uri.toFile()
    val hasInternet = withContext(Dispatchers.IO) { ConnectionCheckBlock(this, this@uploadAvatar).invoke() }
    // A failed check throws before loading is shown, so there is nothing to hide.
    if (hasInternet.not()) throw NoInternetConnectionException
    val user = userRepository.getCurrentUser()
    showLoading()
    try {
        withContext(Dispatchers.IO) { resizeAvatar(user, file, uri) }
    } finally {
        hideLoading()
    }
}

private suspend fun AuthViewModel.resizeAvatar(user: User, file: File?, uri: Uri) {
    val avatarUrl: String? = file?.let {
        val uriFile = uri.toFile()
        // EXIF is read here, before FileOutputStream truncates the file and the original header is
        // gone.
        val exifInterface = ExifInterface(uriFile.absolutePath)
        val bitmap = BitmapFactory.decodeFile(uriFile.absolutePath, BitmapFactory.Options())
        // Overwrite the picked image with a 512x512 JPEG and restore its EXIF data
        FileOutputStream(uriFile).use { out ->
            val resizedBitmap = Bitmap.createScaledBitmap(
                bitmap, 512, 512, false
            )
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            bitmap.recycle()
            resizedBitmap.recycle()
        }

        ImageHeaderParser.copyExif(exifInterface, 512, 512, uriFile.absolutePath)

        // A "+" becomes "%2B", so a name id of "+12" gives "%2B12.jpg".
        val filename = user.userNameId.replace("+", "%2B") + ".jpg"

        resourceRepository.uploadImage(uri, "gs://storage.example", filename).toString()
    }
    // This runs on the IO dispatcher, so postValue is used, and a null file posts null.
    this.avatarUrl.postValue(avatarUrl)
}
