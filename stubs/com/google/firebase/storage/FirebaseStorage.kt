// Stand-in for Cloud Storage for Firebase (FirebaseStorage, StorageReference, StorageMetadata): a bucket "gs://b" is the
// folder firebase-storage/b under the app's files dir; putFile copies the file there (through the ContentResolver of
// the Application that Koin holds) and the download URL is a file:// Uri of that copy. Like the bucket's image-resize
// extension, a .jpg upload also gets a thumbnail beside it, <name>_100x100.jpg, fitted into 100 x 100 px.
package com.google.firebase.storage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import org.koin.core.context.KoinContextHandler
import java.io.File

class FirebaseStorage private constructor(private val bucket: String) {
    val reference: StorageReference get() = StorageReference(bucket, "")

    companion object {
        @JvmStatic fun getInstance(url: String) = FirebaseStorage(url.removePrefix("gs://").trimEnd('/'))
    }
}

class StorageReference internal constructor(private val bucket: String, private val path: String) {
    private val context: Context get() = KoinContextHandler.get().get()
    private val file: File get() = File(context.filesDir, "firebase-storage/$bucket/$path")

    fun child(pathString: String) = StorageReference(bucket, if (path.isEmpty()) pathString else "$path/$pathString")

    /**
     * The metadata is ignored in this stub, so no content type is kept with the copy.
     */
    fun putFile(uri: Uri, metadata: StorageMetadata): Task<Void> = try {
        val target = file.apply { parentFile!!.mkdirs() }
        context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
        if (path.endsWith(".jpg")) BitmapFactory.decodeFile(target.path)?.let { image ->
            val scale = 100f / maxOf(image.width, image.height)
            val thumbnail = Bitmap.createScaledBitmap(image, maxOf(1, (image.width * scale).toInt()), maxOf(1, (image.height * scale).toInt()), true)
            File(target.path.removeSuffix(".jpg") + "_100x100.jpg").outputStream().use { thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    val downloadUrl: Task<Uri>
        get() = file.let { if (it.isFile) Tasks.forResult(Uri.fromFile(it)) else Tasks.forException(FirebaseException("Object does not exist at location.")) }
}

class StorageMetadata private constructor() {
    class Builder {
        fun setContentType(contentType: String?) = this
        fun build() = StorageMetadata()
    }
}
