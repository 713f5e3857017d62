/*
 * Declares a suspending upload of a file Uri, returning a Uri.
 */
package app.file

import android.net.Uri
import org.koin.core.KoinComponent

interface FileManager : KoinComponent {
    suspend fun uploadPhoto(
        file: Uri,
        bucketPath: String,
        imageFileName: String,
    ): Uri
}
