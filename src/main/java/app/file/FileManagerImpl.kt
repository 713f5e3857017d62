/*
 * Uploads a file Uri to the given Firebase Storage bucket under the given name, always tagged
 * image/jpeg, and returns its download URL.
 */
package app.file

import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.ktx.storage
import kotlinx.coroutines.tasks.await

class FileManagerImpl : FileManager {

    override suspend fun uploadPhoto(
        file: Uri,
        bucketPath: String,
        imageFileName: String,
    ): Uri = with(Firebase.storage(bucketPath)) {
        val metaData = StorageMetadata.Builder()
            .setContentType("image/jpeg")
            .build()
        val storageRef = this@with.reference.child(imageFileName)
        storageRef.putFile(file, metaData).await()

        // Requested only after the upload has been awaited, so the URL refers to the stored file.
        storageRef.downloadUrl.await()
    }
}
