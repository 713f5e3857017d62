/*
 * Collects unrelated top-level helpers for an Android app: device feature checks, file and stream
 * helpers, map camera moves, permission and thread checks, a matching reader and writer set for
 * the safe-parcel field format, image header and image-loading helpers, WebView event dispatch and
 * small string utilities. Most functions stand alone. The shared state is the nullable feature
 * caches, which are filled on first use and reused afterwards. Parcel readers and writers must
 * agree on one layout: each field starts with an int header holding an id in its low 16 bits and a
 * size. Writers either know the size up front or reserve a slot with beginField and fill it with
 * finishField.
 */
package app.util.common

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.PowerManager
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.ArraySet
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.Lang
import app.sybelio.android.entity.User
import coil.decode.Decoder
import coil.fetch.Fetcher
import coil.map.Mapper
import coil.request.ImageResult
import coil.request.Parameters
import coil.request.SuccessResult
import coil.size.PixelSize
import coil.size.ViewSizeResolver
import coil.util.CoilUtils
import coil.util.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.google.android.gms.common.GoogleSignatureVerifier
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.util.Clock
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.GeoPoint
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.suspendCancellableCoroutine
import okio.BufferedSource
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

@JvmField
var utilInstance: Clock? = null

/**
 * Process-wide result caches for the feature checks below: null means not yet computed. After the
 * first call, the stored answer is returned for every later call, whatever Context is passed.
 * Nothing synchronizes them, so two first calls on different threads can both query the package
 * manager and both store the same answer.
 */
@JvmField
var watchFeatureCache: Boolean? = null

@JvmField
var chinaFeatureCache: Boolean? = null

@JvmField
var flagCache: Boolean? = null

@JvmField
var servicesUpdaterCache: Boolean? = null

/**
 * Returns true only when the default handler for a plain web URL is listed among the
 * MATCH_DEFAULT_ONLY handlers and its package also exposes a service for the custom tabs action.
 * The match compares activity class names, not package names.
 */
fun Context.isDefaultBrowser(): Boolean {
    packageManager ?: return false
    val url = "http://www.example.com"
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    val resolveInfo = packageManager.resolveActivity(browserIntent, 0)
    val list = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)

    if (list != null && resolveInfo != null) {
        for (i in list.indices) {
            // The resolved default activity must be one of the listed handlers; if no listed
            // handler matches it, the loop ends and the result is false.
            if (resolveInfo.activityInfo.name == list[i].activityInfo.name) {
                return packageManager.resolveService(
                    Intent("android.support.customtabs.action.CustomTabsService").setPackage(resolveInfo.activityInfo.packageName), 0,
                ) != null
            }
        }
    }
    return false
}

fun isDataSupported(data: Any): Boolean {
    return true
}

fun isEqual(
    o1: Any?,
    o2: Any?,
): Boolean {
    // Two nulls are equal through the reference check; a null and a non-null value are never
    // equal, and equals is only called on a non-null first value.
    return o1 === o2 || (o1 != null && o1 == o2)
}

/**
 * The first call queries the watch feature and stores it in watchFeatureCache; later calls skip
 * the package manager.
 */
fun Context.isWatchDevice(): Boolean {
    val cachedValue = watchFeatureCache
    if (cachedValue != null) return cachedValue

    return packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)
        .also { watchFeatureCache = it }
}

fun Context.isCnDevice(): Boolean {
    // Same caching scheme as isWatchDevice, using chinaFeatureCache.
    return chinaFeatureCache
        ?: run {
            packageManager.hasSystemFeature("cn.google")
        }.also { chinaFeatureCache = it }
}

fun Context.hasGoogleServicesUpdater(): Boolean {
    // Both system features must be present; the combined answer is cached in servicesUpdaterCache.
    return servicesUpdaterCache ?: run {
        packageManager.run {
            hasSystemFeature("com.google.android.feature.services_updater") &&
                hasSystemFeature("cn.google.services")
        }
    }.also { servicesUpdaterCache = it }
}

/**
 * True only on a watch that reports the cn feature and runs an SDK below Oreo, because the third
 * operand is the negation of atLeastOreo.
 */
fun Context.isCnWearDevice(): Boolean {
    val isWatchDevice = isWatchDevice()
    val isCnDevice = isCnDevice()
    val atLeastOreoOrSupported = !atLeastOreo()
    return isWatchDevice && isCnDevice && atLeastOreoOrSupported
}

fun toPersonProfile(
    birthday: Long,
    genderCode: Int,
    keywordList: Collection<String>?,
    location: Location?,
    isFriendFamily: Boolean,
): Bundle {
    // Copying into a HashSet drops duplicate keywords; a null list stays null in the bundle.
    val keywords = keywordList?.let { HashSet(it) }
    // Code 1 gives "MALE", 2 gives "FEMALE", and any other code, including 0 and negatives, gives
    // "UNKNOWN".
    val gender = when (genderCode) {
        1 -> "MALE"
        2 -> "FEMALE"
        else -> "UNKNOWN"
    }
    // The birthday goes in as a Date built from the epoch-millisecond value, and the flag is
    // stored under the key "isTesting".
    return bundleOf("birthday" to Date(birthday), "gender" to gender, "keywords" to keywords, "isTesting" to isFriendFamily, "location" to location)
}

/**
 * From Oreo on, notifications need a channel, so the channel id is passed; older versions use the
 * constructor without one and the id is ignored.
 */
fun Context.createNotificationBuilder(channelId: String): NotificationCompat.Builder =
    if (atLeastOreo()) {
        NotificationCompat.Builder(this, channelId)
    } else {
        NotificationCompat.Builder(this)
    }

/**
 * Checks (cursory) to ensure a URI points to a media source.
 */
fun isMediaStoreUri(uri: Uri?): Boolean {
    return uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
}

fun toCodeValue(value: Enum<*>): Int {
    // Only three error names give codes 1 to 3, all others give 0.
    return when (value.name) {
        "INVALID_REQUEST" -> 1
        "NETWORK_ERROR" -> 2
        "NO_FILL" -> 3
        else -> 0
    }
}

/**
 * Copy the content of the input stream into the output stream, using a temporary
 * byte array buffer of 1024 bytes.
 *
 * @param in The input stream to copy from.
 * @param out The output stream to copy to.
 * @param closeInputStream Whether both streams are closed afterwards, also when the copy fails.
 * @return The number of bytes copied.
 *
 * @throws java.io.IOException If any error occurs during the copy.
 */
@Throws(IOException::class)
@Deprecated("Deprecated")
fun copyStream(
    `in`: InputStream?,
    out: OutputStream,
    closeInputStream: Boolean,
): Long {
    // Each pass reads at most 1024 bytes and writes exactly the count read, so a short read never
    // writes stale buffer bytes.
    val buffer = ByteArray(1024)
    var read: Int
    var bytesCopied: Long = 0
    try {
        // A null input fails here with a NullPointerException; the finally block still runs and,
        // when asked, closes the output.
        while (`in`!!.read(buffer, 0, 1024).also { read = it } != -1) {
            bytesCopied += read.toLong()
            out.write(buffer, 0, read)
        }
    } finally {
        // Close failures are swallowed so that they never hide an exception already thrown by the
        // copy.
        if (closeInputStream) {
            try {
                `in`?.close()
            } catch (e: IOException) {
            }

            try {
                out.close()
            } catch (e: IOException) {
            }
        }
    }
    return bytesCopied
}

/**
 * Creates the directory with any missing parents, optionally deleting a plain file of the same name first.
 */
fun prepareDirectory(
    dir: File,
    deleteIfExists: Boolean,
): File {
    // Without deleteIfExists, an existing plain file is left alone and mkdirs is skipped, so the
    // returned path names a file rather than a directory. The results of delete and mkdirs are not
    // checked.
    if (deleteIfExists && dir.exists() && !dir.isDirectory) {
        dir.delete()
    }
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir
}

/**
 * Create a file ending in ".jpg" in the pictures sub-directory of the application's
 * external files directory.
 *
 * @param context
 * @return the created temp file
 */
fun createPhotoFile(context: Context): File {
    // The timestamp uses a fixed English locale so the name never contains locale-specific digits.
    val photoTakenDate = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

    // When external storage is unavailable this is null, and createTempFile then falls back to the
    // default temporary directory.
    val imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    if (imagePath != null && !imagePath.exists()) imagePath.mkdirs()

    // createTempFile adds a unique part between prefix and suffix and creates the empty file on
    // disk, so repeated calls within the same second still get distinct files.
    return File.createTempFile("JPEG_${photoTakenDate}_", ".jpg", imagePath)
}

/**
 * Create a file for storing stickers in the "stickers" cache sub-directory.
 *
 * @param context
 * @return file with a random name
 */
fun createStickerFile(context: Context): File {
    // Only a path is returned; the file itself is not created. If the stickers sub-directory can't
    // be made, the cache root is used instead.
    var dir: File =
        File(context.cacheDir, "stickers")
    dir.mkdirs() // don't follow mkdirs result
    if (!dir.exists()) {
        dir = context.cacheDir
    }
    val uId = UUID.randomUUID()
    val photoFileName = "$uId.jpg"
    return File(dir, photoFileName)
}

fun getOrCreateChildDir(
    child: String?,
    dir: File,
): File? {
    // An empty or null child name gives null, and no directory is created.
    if (TextUtils.isEmpty(child)) return null

    val childDir = File(dir, child)

    prepareDirectory(childDir, false)

    return childDir
}

fun getOrCreateChildFile(
    child: String?,
    childFile: String?,
    dir: File,
): File? {
    // Both names must be non-empty. Only the parent directory is created; the returned file is
    // just a path.
    val childFolder =
        if (!(TextUtils.isEmpty(child) || TextUtils.isEmpty(childFile)))
            getOrCreateChildDir(child, dir)
        else null
    return childFolder?.let { File(it, childFile) }
}

fun writeBytesToFile(file: File, bytes: ByteArray): Boolean {
    var outputStreamIn: OutputStream? = null

    // Only IOException maps to false; other exceptions propagate. The stream is closed in every
    // case, and close errors are ignored.
    try {
        outputStreamIn = FileOutputStream(file)
        outputStreamIn.write(bytes)
        outputStreamIn.flush()
        return true
    } catch (e: IOException) {
        return false
    } finally {
        try {
            outputStreamIn?.close()
        } catch (ignored: IOException) {
        }
    }
}

fun isPermissionGranted(
    fragment: Fragment,
    permission: String,
): Boolean {
    // requireContext throws if the fragment is not attached, so this must be called while the
    // fragment has a context.
    fragment.apply {
        return ContextCompat.checkSelfPermission(
            this.requireContext(),
            permission,
        ) ==
            PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Centres on the point at a fixed zoom level of 16 without animation.
 */
fun GoogleMap.moveCameraTo(geoData: LatLng) {
    moveCamera(
        CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(
                geoData,
                16.0f,
            ),
        ),
    )
}

fun GoogleMap.moveCameraBounds(
    bounds: LatLngBounds,
    width: Int,
    height: Int,
    padding: Int,
) {
    // The map rejects bounds that don't fit with the padding, so retry with half of it.
    try {
        moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                width,
                height,
                padding,
            ),
        )
    } catch (ex: Exception) {
        // Worked trace: padding 40 fails, then 20, 10, 5, 2, 1 and 0 are tried in turn. When the
        // call with 0 fails, padding is below 1, so a final attempt with 0 runs outside any try,
        // and its failure reaches the caller.
        if (padding < 1) {
            moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    width,
                    height,
                    0,
                ),
            )
        } else {
            moveCameraBounds(bounds, width, height, padding / 2)
        }
    }
}

fun Context.getDisplayWidth(): Int =
    resources.displayMetrics.widthPixels

fun Context.getCompatColor(
    @ColorRes id: Int,
): Int {
    return ContextCompat.getColor(this, id)
}

fun Context.getDimenPx(
    @DimenRes dimenId: Int,
): Int {
    // getDimensionPixelSize rounds the value to whole pixels and turns any non-zero size into at
    // least one pixel.
    return resources.getDimensionPixelSize(dimenId)
}

/**
 * A missing file counts as deleted. Children are removed first because File.delete fails on a
 * non-empty directory.
 */
fun deleteRecursively(file: File): Boolean {
    if (!file.exists()) {
        return true
    }

    if (file.isDirectory) {
        // The results of child deletes are ignored; a child that survives makes the final delete
        // of this directory return false.
        file.listFiles()!!.forEach {
            deleteRecursively(it)
        }
    }

    return file.delete()
}

fun Context.getNotificationManager(): NotificationManager =
    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun Context.hideKeyboard(view: View) {
    val inputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The argument is looked up as a package name; only NameNotFoundException is mapped to false.
 */
fun Context.isAppInstalled(uri: String): Boolean {
    return try {
        packageManager.getApplicationInfo(uri, 0)
        true
    } catch (ignored: PackageManager.NameNotFoundException) {
        false
    }
}

fun Context.isGoogleSignedPackage(callingUid: Int): Boolean {
    // AppOps confirms that the calling uid owns the Play services package before its signatures
    // are fetched, so another app that merely shares the name is rejected.
    val isCallerPackage =
        isCallerPackage(
            this,
            callingUid,
            "com.google.android.gms",
        )
    if (!isCallerPackage) {
        return false
    }
    val packageManager: PackageManager = this.packageManager
    val packageInfo: PackageInfo? =
        try {
            packageManager.getPackageInfo(
                "com.google.android.gms",
                PackageManager.GET_SIGNATURES,
            )
        } catch (ignored: PackageManager.NameNotFoundException) {
            // Level 3 is Log.DEBUG, so the message is only written when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("UidVerifier", 3)) {
                Log.d(
                    "UidVerifier",
                    "Package manager can't find google play services package, defaulting to false",
                )
            }
            return false
        }
    val signatureVerifier = GoogleSignatureVerifier.getInstance(this)
    if (packageInfo != null) {
        // Release keys pass; test keys pass only on builds that honour debug certificates.
        return signatureVerifier.isGooglePublicSignedPackage(packageInfo)
    }
    return false
}

fun requireNonEmpty(str: String?): String {
    require(!TextUtils.isEmpty(str)) { "Given String is empty or null" }
    return str!!
}

/**
 * A null receiver throws NullPointerException with tag.toString() as the message; a null tag gives
 * the message "null".
 */
fun <T> T?.ensureNonNull(tag: Any?): T {
    return this ?: throw NullPointerException(tag.toString())
}

fun <TInput, TResult> sendWithRedirects(
    redirectCount: Int,
    request: TInput,
    function: (TInput) -> TResult,
    transformer: (TInput, TResult) -> TInput?,
): TResult {
    // A count below 1 sends the request once and never calls the transformer.
    if (redirectCount < 1) {
        return function(request)
    }
    var remaining = redirectCount
    var currentRequest: TInput = request
    var response: TResult
    // Each pass sends the current request; a response without a redirect ends the loop early.
    do {
        response = function(currentRequest)
        // The transformer gives the request that follows the response's redirect, or null.
        val nextRequest: TInput? = transformer(currentRequest, response)
        if (nextRequest == null) {
            break
        }
        currentRequest = nextRequest
    } while (--remaining >= 1)
    return response
}

/**
 * Awaits closing of the channel; failures are reported to Crashlytics and logged with their stack trace.
 */
suspend fun produceWithErrorReport(scope: ProducerScope<*>, block: () -> Unit) {
    try {
        scope.awaitClose(block)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        val stackTrace = e.stackTraceToString()
        // Every planted Timber tree gets the full stack trace as one error message.
        for (tree in Timber.forest()) {
            tree.e(stackTrace)
        }
    }
}

fun String.addingPercentEncoding(): String {
    // URLEncoder does form encoding, so a space becomes "+" rather than "%20".
    return URLEncoder.encode(this, "utf-8")
}

fun buildWakeLockTag(wakeLock: PowerManager.WakeLock, tag: String?): String {
    // The process id is shifted into the upper 32 bits before being combined with the wake lock's
    // identity hash.
    val pid = android.os.Process.myPid().toLong() shl 32
    val identity = (System.identityHashCode(wakeLock).toLong() or pid).toString()
    val suffix = (if (TextUtils.isEmpty(null)) "" else null).toString()
    return if (suffix.isNotEmpty()) identity + suffix else identity
}

fun atLeastOreo(): Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O

// Safe-parcel field readers: the field size sits in the upper 16 bits of the header
// unless they hold 0xffff, in which case the size follows as its own int.

fun readFieldSize(parcel: Parcel, header: Int): Int {
    // Worked example: header 0x00080003 gives size 8, while header 0xFFFF0003 makes the size the
    // next int in the parcel. The id in the low 16 bits is not checked here.
    if ((header and 0xffff.inv()) != -0x10000) {
        return (header shr 16) and 0xffff
    }
    return parcel.readInt()
}

fun readIntArray(parcel: Parcel, header: Int): IntArray? {
    val size = readFieldSize(parcel, header)
    // The start position is taken after readFieldSize, so with an extended header it already
    // points past the separate size int.
    val dataPosition = parcel.dataPosition()
    // Size 0 marks a field written as null, so nothing is read and the position stays put.
    if (size == 0) {
        return null
    }
    val result = parcel.createIntArray()
    // The cursor jumps to the recorded end of the field, whatever the decoder consumed, so the
    // next header is read from the right place.
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun <T : Parcelable> readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = creator.createFromParcel(parcel)
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun readString(parcel: Parcel, header: Int): String? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.readString()
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun readStringArray(parcel: Parcel, header: Int): Array<String>? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.createStringArray()
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun readStringList(parcel: Parcel, header: Int): ArrayList<String>? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.createStringArrayList()
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun <T> readTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.createTypedArray(creator)
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun <T> readTypedList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.createTypedArrayList(creator)
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun readBundle(parcel: Parcel, header: Int): Bundle? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.readBundle()
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun readByteArray(parcel: Parcel, header: Int): ByteArray? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.createByteArray()
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun readByteArrayArray(parcel: Parcel, header: Int): Array<ByteArray?>? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    // The payload is an element count followed by that many length-prefixed byte arrays, matching
    // writeByteArrayArray.
    val count = parcel.readInt()
    val result = arrayOfNulls<ByteArray>(count)
    for (i in 0 until count) {
        result[i] = parcel.createByteArray()
    }
    parcel.setDataPosition(dataPosition + size)
    return result
}

fun readBinder(parcel: Parcel, header: Int): IBinder? {
    val size = readFieldSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) {
        return null
    }
    val result = parcel.readStrongBinder()
    parcel.setDataPosition(dataPosition + size)
    return result
}

/**
 * Used by fixed-size primitives: any size other than the expected byte count, including 0, raises
 * ParseException.
 */
fun checkFieldSize(parcel: Parcel, header: Int, expected: Int) {
    val size = readFieldSize(parcel, header)
    if (size != expected) {
        val hex = Integer.toHexString(size)
        throw SafeParcelReader.ParseException("Expected size $expected got $size (0x$hex)", parcel)
    }
}

/**
 * Takes an already decoded size so callers can first treat 0 as null and then check the size.
 */
fun checkSize(parcel: Parcel, size: Int, expected: Int) {
    if (size != expected) {
        val hex = Integer.toHexString(size)
        throw SafeParcelReader.ParseException("Expected size $expected got $size (0x$hex)", parcel)
    }
}

/**
 * Called with the end returned by readObjectHeader once all fields are read; a position before or
 * after that end is rejected.
 */
fun checkAtEnd(parcel: Parcel, end: Int) {
    if (parcel.dataPosition() != end) {
        throw SafeParcelReader.ParseException("Overread allowed size end=$end", parcel)
    }
}

fun readBoolean(parcel: Parcel, header: Int): Boolean {
    // Booleans are stored as a 4-byte int, and any non-zero value reads as true.
    checkFieldSize(parcel, header, 4)
    return parcel.readInt() != 0
}

fun readBooleanObject(parcel: Parcel, header: Int): Boolean? {
    // Nullable variant: size 0 gives null, any other size must be 4.
    val size = readFieldSize(parcel, header)
    if (size == 0) {
        return null
    }
    checkSize(parcel, size, 4)
    return parcel.readInt() != 0
}

fun readByte(parcel: Parcel, header: Int): Byte {
    // The byte travels as a full 4-byte int and is narrowed on read.
    checkFieldSize(parcel, header, 4)
    return parcel.readInt().toByte()
}

fun readDouble(parcel: Parcel, header: Int): Double {
    checkFieldSize(parcel, header, 8)
    return parcel.readDouble()
}

fun readFloat(parcel: Parcel, header: Int): Float {
    checkFieldSize(parcel, header, 4)
    return parcel.readFloat()
}

fun readFloatObject(parcel: Parcel, header: Int): Float? {
    val size = readFieldSize(parcel, header)
    if (size == 0) {
        return null
    }
    checkSize(parcel, size, 4)
    return parcel.readFloat()
}

fun readInt(parcel: Parcel, header: Int): Int {
    checkFieldSize(parcel, header, 4)
    return parcel.readInt()
}

fun readLong(parcel: Parcel, header: Int): Long {
    checkFieldSize(parcel, header, 8)
    return parcel.readLong()
}

fun readLongObject(parcel: Parcel, header: Int): Long? {
    val size = readFieldSize(parcel, header)
    if (size == 0) {
        return null
    }
    checkSize(parcel, size, 8)
    return parcel.readLong()
}

fun skipField(parcel: Parcel, header: Int) {
    val size = readFieldSize(parcel, header)
    // Skips the payload of a field, for example one with an id the caller doesn't handle.
    parcel.setDataPosition(parcel.dataPosition() + size)
}

/**
 * Reads the object header and returns the position where the object ends.
 */
fun readObjectHeader(parcel: Parcel): Int {
    // The header is read and its size decoded before the marker is checked, so a bad header with
    // an extended size also consumes the following int.
    val header = parcel.readInt()
    val size = readFieldSize(parcel, header)
    val start = parcel.dataPosition()
    // The low 16 bits of an object header must equal this fixed marker value.
    if ((header and 0xffff) != 20293) {
        throw SafeParcelReader.ParseException("Expected object header. Got 0x" + Integer.toHexString(header), parcel)
    }
    val end = size + start
    // end below start catches int overflow from a negative extended size; end beyond dataSize
    // rejects a size larger than the parcel holds.
    if (end < start || end > parcel.dataSize()) {
        throw SafeParcelReader.ParseException("Size read is invalid start=$start end=$end", parcel)
    }
    return end
}

fun <T : SafeParcelable> deserializeFromBytes(bytes: ByteArray, creator: Parcelable.Creator<T>?): T {
    // A null creator throws NullPointerException before any parcel is obtained.
    val checkedCreator = checkNonNull(creator)
    val parcel = Parcel.obtain()
    parcel.unmarshall(bytes, 0, bytes.size)
    // unmarshall leaves the position at the end of the data, so it must be rewound before the
    // creator reads.
    parcel.setDataPosition(0)
    val result = checkedCreator.createFromParcel(parcel)
    parcel.recycle()
    return result
}

fun <T : SafeParcelable> deserializeFromIntentExtra(
    intent: Intent,
    name: String,
    creator: Parcelable.Creator<T>?,
): T? {
    // A missing extra gives null; an existing extra is decoded with the given creator.
    val bytes = intent.getByteArrayExtra(name) ?: return null
    return deserializeFromBytes(bytes, creator)
}

// Safe-parcel field writers.

fun writeHeader(parcel: Parcel, id: Int, size: Int) {
    // Sizes from 65535 up can't use the compact form, because 0xffff in the upper bits marks an
    // extended header. Example: id 3 with size 8 is written as 0x00080003. The id must fit in the
    // low 16 bits or it overlaps the size.
    if (size >= 65535) {
        parcel.writeInt(id or -0x10000)
        parcel.writeInt(size)
        return
    }
    parcel.writeInt(id or (size shl 16))
}

/**
 * Writes an extended header with a size placeholder and returns the position after it.
 */
fun beginField(parcel: Parcel, id: Int): Int {
    // The extended form is always used here since the size is unknown until the payload is
    // written.
    parcel.writeInt(id or -0x10000)
    parcel.writeInt(0)
    return parcel.dataPosition()
}

/**
 * Fills in the size placeholder written by [beginField].
 */
fun finishField(parcel: Parcel, start: Int) {
    val dataPosition = parcel.dataPosition()
    // The placeholder sits in the 4 bytes just before start. Example: start 108 and a payload
    // ending at 128 write 20 at position 104, then the cursor goes back to 128.
    parcel.setDataPosition(start - 4)
    parcel.writeInt(dataPosition - start)
    parcel.setDataPosition(dataPosition)
}

fun <T : Parcelable> writeParcelableWithSize(parcel: Parcel, parcelable: T, flags: Int) {
    val headerPosition = parcel.dataPosition()
    // The 1 only reserves the length slot and is overwritten with the byte length of the
    // parcelable once it is written.
    parcel.writeInt(1)
    val start = parcel.dataPosition()
    parcelable.writeToParcel(parcel, flags)
    val end = parcel.dataPosition()
    parcel.setDataPosition(headerPosition)
    parcel.writeInt(end - start)
    parcel.setDataPosition(end)
}

fun writeBooleanObject(parcel: Parcel, id: Int, value: Boolean?, writeNull: Boolean) {
    if (value == null) {
        if (writeNull) {
            // With writeNull a header of size 0 is written, which the readers return as null;
            // otherwise the field is left out entirely.
            writeHeader(parcel, id, 0)
        }
        return
    }
    writeHeader(parcel, id, 4)
    parcel.writeInt(if (value) 1 else 0)
}

fun writeBundle(parcel: Parcel, id: Int, bundle: Bundle?, writeNull: Boolean) {
    if (bundle == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcel.writeBundle(bundle)
    finishField(parcel, start)
}

fun writeByteArray(parcel: Parcel, id: Int, bytes: ByteArray?, writeNull: Boolean) {
    if (bytes == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcel.writeByteArray(bytes)
    finishField(parcel, start)
}

fun writeByteArrayArray(parcel: Parcel, id: Int, arrays: Array<out ByteArray?>?, writeNull: Boolean) {
    if (arrays == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcel.writeInt(arrays.size)
    for (bytes in arrays) {
        parcel.writeByteArray(bytes)
    }
    finishField(parcel, start)
}

fun writeFloatObject(parcel: Parcel, id: Int, value: Float?, writeNull: Boolean) {
    if (value == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    writeHeader(parcel, id, 4)
    parcel.writeFloat(value)
}

fun writeBinder(parcel: Parcel, id: Int, binder: IBinder?, writeNull: Boolean) {
    if (binder == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcel.writeStrongBinder(binder)
    finishField(parcel, start)
}

fun writeIntArray(parcel: Parcel, id: Int, values: IntArray?, writeNull: Boolean) {
    if (values == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcel.writeIntArray(values)
    finishField(parcel, start)
}

fun writeLongObject(parcel: Parcel, id: Int, value: Long?, writeNull: Boolean) {
    if (value == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    writeHeader(parcel, id, 8)
    parcel.writeLong(value)
}

fun writeParcelable(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int, writeNull: Boolean) {
    if (parcelable == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcelable.writeToParcel(parcel, flags)
    finishField(parcel, start)
}

fun writeString(parcel: Parcel, id: Int, value: String?, writeNull: Boolean) {
    if (value == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcel.writeString(value)
    finishField(parcel, start)
}

fun writeStringArray(parcel: Parcel, id: Int, values: Array<String>?, writeNull: Boolean) {
    if (values == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcel.writeStringArray(values)
    finishField(parcel, start)
}

fun writeStringList(parcel: Parcel, id: Int, values: List<String>?, writeNull: Boolean) {
    if (values == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    parcel.writeStringList(values)
    finishField(parcel, start)
}

fun <T : Parcelable> writeTypedArray(parcel: Parcel, id: Int, values: Array<out T?>?, flags: Int, writeNull: Boolean) {
    if (values == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    // Element count first, then per element either 0 for null or a length-prefixed parcelable.
    parcel.writeInt(values.size)
    for (value in values) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            writeParcelableWithSize(parcel, value, flags)
        }
    }
    finishField(parcel, start)
}

fun <T : Parcelable> writeTypedList(parcel: Parcel, id: Int, values: List<T?>?, writeNull: Boolean) {
    if (values == null) {
        if (writeNull) {
            writeHeader(parcel, id, 0)
        }
        return
    }
    val start = beginField(parcel, id)
    val size = values.size
    parcel.writeInt(size)
    for (i in 0 until size) {
        val value = values[i]
        if (value == null) {
            parcel.writeInt(0)
        } else {
            // Unlike writeTypedArray, elements are always written with flags 0.
            writeParcelableWithSize(parcel, value, 0)
        }
    }
    finishField(parcel, start)
}

fun encodeBase64(bytes: ByteArray?): String? {
    if (bytes == null) {
        return null
    }
    // DEFAULT output uses '+' and '/', keeps '=' padding and inserts line breaks, including a
    // trailing newline.
    return Base64.encodeToString(bytes, Base64.DEFAULT)
}

fun encodeBase64UrlSafe(bytes: ByteArray?): String? {
    if (bytes == null) {
        return null
    }
    // The URL-safe form uses '-' and '_' and gives one line without '=' padding, so it can go into
    // URLs and file names as is.
    return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}

@WorkerThread
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork
    val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
    // Wi-Fi, cellular or Ethernet transport is enough; other transports, such as a VPN, must
    // report both internet and validated capabilities.
    val hasConnection = networkCapabilities != null && (
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            (
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                )
        )
    // Only true when the host name can be resolved.
    var isReachable = false
    try {
        // The DNS lookup blocks and counts as network access, which is why this must not run on
        // the main thread. Any failure is swallowed and leaves isReachable false.
        isReachable = !InetAddress.getByName("www.google.com").equals("")
    } catch (e: Exception) {
    }
    return hasConnection && isReachable
}

fun ForceInviteSettings.buildInviteMessage(user: User?, lang: Lang?, link: String = ""): String? {
    var message: String? = null
    // Without both a user and a lang the result is null; link defaults to an empty string, so
    // "[link]" is then removed.
    if (user != null && lang != null) {
        val template = lang.getLocalizedText(Locale.getDefault().language)
        message = template.replaceTokens(
            "[username]" to user.displayName,
            "[usernameid]" to user.userNameId,
            "[link]" to link,
        )
    }
    return message
}

fun String.replaceTokens(vararg replacements: Pair<String, Any?>): String {
    var result = this
    // Replacements run in the given order, case-sensitively, over the text built so far, so a
    // value that contains a later token is replaced too. A null value is inserted as the text
    // "null".
    for ((oldValue, newValue) in replacements) {
        result = result.replace(oldValue, newValue.toString(), false)
    }
    return result
}

fun interleave(first: String, second: String): String {
    val lengthDifference = first.length - second.length
    // first must be as long as second or one character longer. Example: "ace" and "bd" give
    // "abcde".
    if (lengthDifference < 0 || lengthDifference > 1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val builder = StringBuilder(first.length + second.length)
    for (i in first.indices) {
        builder.append(first[i])
        if (second.length > i) {
            builder.append(second[i])
        }
    }
    return builder.toString()
}

fun <T> createSet(capacity: Int, useDefaultLoadFactor: Boolean): MutableSet<T> {
    val loadFactor = if (useDefaultLoadFactor) 0.75f else 1.0f
    // Small sets use ArraySet. Example: capacity 200 gives a HashSet with load factor 0.75 when
    // the default is requested, but an ArraySet otherwise, since that threshold is 256.
    if (capacity <= (if (useDefaultLoadFactor) 128 else 256)) {
        return ArraySet(capacity)
    }
    return HashSet(capacity, loadFactor)
}

fun isThumbnailSize(width: Int, height: Int): Boolean {
    // Int.MIN_VALUE in either dimension never counts as a thumbnail; otherwise both sides must fit
    // within 512 by 384.
    return width != Int.MIN_VALUE && height != Int.MIN_VALUE && width <= 512 && height <= 384
}

fun transportTag(tag: String): String {
    return "TransportRuntime.$tag"
}

fun logDebug(tag: String, format: String, arg: Any?) {
    // The message is formatted even when debug logging for the tag is disabled, since isLoggable
    // is not checked here.
    Log.d(transportTag(tag), String.format(format, arg))
}

fun logDebugArgs(tag: String, format: String, vararg args: Any?) {
    Log.d(transportTag(tag), String.format(format, *args))
}

fun logInfo(tag: String, message: String) {
    Log.i(transportTag(tag), message)
}

fun logError(tag: String, message: String, throwable: Throwable) {
    Log.e(transportTag(tag), message, throwable)
}

fun logVerbose(tag: String, message: String) {
    // These two use the raw tag without the prefix and only log when the level is enabled for that
    // tag.
    if (Log.isLoggable(tag, Log.VERBOSE)) {
        Log.v(tag, message)
    }
}

fun logWarning(tag: String, message: String) {
    if (Log.isLoggable(tag, Log.WARN)) {
        Log.w(tag, message)
    }
}

fun Logger.log(tag: String, throwable: Throwable) {
    // Only logs when the Coil logger's level allows errors.
    if (level <= Log.ERROR) {
        log(tag, Log.ERROR, null, throwable)
    }
}

fun executeJsFunction(view: WebView, function: String, arguments: String) {
    // The arguments are inserted verbatim, so they must already be valid JavaScript expressions.
    view.evaluateJavascript("$function($arguments);", null)
}

fun sendJsonEvent(view: WebView, name: String, params: Map<String, *>) {
    val json: JSONObject
    try {
        json = JSONObject(params)
    } catch (e: JSONException) {
        Log.w("Ads", "Could not convert parameters to JSON.")
        return
    }
    dispatchAfmaEvent(view, name, json)
}

fun sendJsonMessage(view: WebView, name: String, json: JSONObject?) {
    dispatchAfmaEvent(view, name, json)
}

fun dispatchAfmaEvent(view: WebView, name: String, json: JSONObject?) {
    // A null JSON object is sent as an empty object, "{}".
    val payload = (json ?: JSONObject()).toString()
    val builder = StringBuilder()
    // The page handler is called if present; otherwise an empty function absorbs the call.
    // Example: name "ready" with {"a":1} gives (window.AFMA_ReceiveMessage || function()
    // {})('ready',{"a":1}); The name goes inside single quotes unescaped, so it must not contain a
    // quote.
    builder.append("(window.AFMA_ReceiveMessage || function() {})('")
    builder.append(name)
    builder.append("'")
    builder.append(",")
    builder.append(payload)
    builder.append(");")
    Log.d("Ads", "Dispatching AFMA event: " + builder.toString())
    view.evaluateJavascript(builder.toString(), null)
}

fun exceptionFromStatus(status: Status): ApiException {
    // A status with a resolution gets the resolvable exception type; all others get the base type.
    if (status.hasResolution()) {
        return ResolvableApiException(status)
    }
    return ApiException(status)
}

fun isCallerPackage(context: Context, uid: Int, packageName: String): Boolean {
    // checkPackage throws SecurityException when the uid does not own the package, which becomes
    // false here.
    return try {
        (context.applicationContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).checkPackage(uid, packageName)
        true
    } catch (e: SecurityException) {
        false
    }
}

// Precondition checks.

fun checkArgument(condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException()
    }
}

fun checkArgument(condition: Boolean, errorMessage: Any?) {
    if (!condition) {
        // A null message becomes the text "null".
        throw IllegalArgumentException(errorMessage.toString())
    }
}

fun checkArgument(condition: Boolean, errorMessage: String) {
    if (!condition) {
        throw IllegalArgumentException(errorMessage)
    }
}

fun checkArgument(condition: Boolean, format: String, vararg args: Any?) {
    if (!condition) {
        throw IllegalArgumentException(String.format(format, *args))
    }
}

fun checkState(condition: Boolean) {
    if (!condition) {
        throw IllegalStateException()
    }
}

fun checkState(condition: Boolean, errorMessage: Any?) {
    if (!condition) {
        throw IllegalStateException(errorMessage.toString())
    }
}

fun checkHandlerThread(handler: Handler) {
    val looper = Looper.myLooper()
    if (looper != handler.looper) {
        // A thread without a looper is reported by name as "null current looper" rather than by
        // its thread name.
        val currentName = if (looper != null) looper.thread.name else "null current looper"
        val expectedName = handler.looper.thread.name
        throw IllegalStateException("Must be called on $expectedName thread, but got $currentName.")
    }
}

fun checkMainThread(errorMessage: String) {
    // A thread without a looper has a null looper, so it counts as not being the main thread.
    if (Looper.getMainLooper() != Looper.myLooper()) {
        throw IllegalStateException(errorMessage)
    }
}

fun checkNotMainThread(errorMessage: String) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
        throw IllegalStateException(errorMessage)
    }
}

fun checkNotEmpty(value: String?, errorMessage: Any?): String {
    // Null and "" both fail; on success the value comes back as a non-null String.
    if (value.isNullOrEmpty()) {
        throw IllegalArgumentException(errorMessage.toString())
    }
    return value
}

fun <T> checkNonNull(value: T?): T {
    if (value == null) {
        throw NullPointerException("null reference")
    }
    return value
}

fun getStatusCodeString(statusCode: Int): String {
    // Codes missing from this table, such as 1, 9, 11 and 12, fall to the unknown text with the
    // number appended.
    return when (statusCode) {
        -1 -> "SUCCESS_CACHE"
        0 -> "SUCCESS"
        2 -> "SERVICE_VERSION_UPDATE_REQUIRED"
        3 -> "SERVICE_DISABLED"
        4 -> "SIGN_IN_REQUIRED"
        5 -> "INVALID_ACCOUNT"
        6 -> "RESOLUTION_REQUIRED"
        7 -> "NETWORK_ERROR"
        8 -> "INTERNAL_ERROR"
        10 -> "DEVELOPER_ERROR"
        13 -> "ERROR"
        14 -> "INTERRUPTED"
        15 -> "TIMEOUT"
        16 -> "CANCELED"
        17 -> "API_NOT_CONNECTED"
        18 -> "DEAD_CLIENT"
        19 -> "REMOTE_EXCEPTION"
        20 -> "CONNECTION_SUSPENDED_DURING_CALL"
        else -> "unknown status code: $statusCode"
    }
}

// Image header parsing; streams are marked with a 5 MB read limit so parsers can rewind.

@Throws(IOException::class)
fun getOrientation(
    parsers: List<ImageHeaderParser>,
    stream: InputStream?,
    byteArrayPool: ArrayPool,
): Int {
    if (stream == null) {
        return -1
    }
    var input: InputStream = stream
    // Wrapping adds mark support. The buffer reads ahead from the caller's stream, so bytes it
    // consumes are gone from the original.
    if (!input.markSupported()) {
        input = RecyclableBufferedInputStream(input, byteArrayPool)
    }
    input.mark(5242880)
    return getOrientation(parsers) { parser ->
        try {
            parser.getOrientation(input, byteArrayPool)
        } finally {
            // Each parser reads from the marked start, since the stream is reset after every
            // attempt, even when the parser throws.
            input.reset()
        }
    }
}

@Throws(IOException::class)
fun getOrientation(parsers: List<ImageHeaderParser>, reader: (ImageHeaderParser) -> Int): Int {
    // Parsers are tried in order; the first result other than -1 wins, and an empty list gives -1.
    for (i in parsers.indices) {
        val orientation = reader(parsers[i])
        if (orientation != -1) {
            return orientation
        }
    }
    return -1
}

@Throws(IOException::class)
fun getImageType(
    parsers: List<ImageHeaderParser>,
    stream: InputStream?,
    byteArrayPool: ArrayPool,
): ImageHeaderParser.ImageType {
    if (stream == null) {
        return ImageHeaderParser.ImageType.UNKNOWN
    }
    var input: InputStream = stream
    if (!input.markSupported()) {
        input = RecyclableBufferedInputStream(input, byteArrayPool)
    }
    input.mark(5242880)
    // Same mark, try and reset scheme as getOrientation, with UNKNOWN as the value that moves on
    // to the next parser.
    return getImageType(parsers) { parser ->
        try {
            parser.getType(input)
        } finally {
            input.reset()
        }
    }
}

@Throws(IOException::class)
fun getImageType(parsers: List<ImageHeaderParser>, reader: (ImageHeaderParser) -> ImageHeaderParser.ImageType): ImageHeaderParser.ImageType {
    for (i in parsers.indices) {
        val type = reader(parsers[i])
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
            return type
        }
    }
    return ImageHeaderParser.ImageType.UNKNOWN
}

// Image loading helpers.

fun List<Pair<Mapper<out Any, *>, Class<out Any>>>.mapData(data: Any): Any {
    var mappedData = data
    // Mappers chain: each matching mapper's output becomes the input for the next, and the type
    // check uses the class of the current value. Example: a value mapped from one type to another
    // can then be picked up by a mapper registered for the new type.
    for ((mapper, type) in this) {
        if (type.isAssignableFrom(mappedData::class.java)) {
            @Suppress("UNCHECKED_CAST")
            mapper as Mapper<Any, *>
            if (mapper.handles(mappedData)) {
                mappedData = mapper.map(mappedData)
            }
        }
    }
    return mappedData
}

fun <T : Any> List<Pair<Fetcher<out Any>, Class<out Any>>>.requireFetcher(data: T): Fetcher<T> {
    // The first pair whose type accepts the data's class and whose fetcher handles it wins; if
    // none does, an IllegalStateException is thrown with the data in the message.
    val result = firstOrNull { (fetcher, type) ->
        @Suppress("UNCHECKED_CAST")
        type.isAssignableFrom(data::class.java) && (fetcher as Fetcher<Any>).handles(data)
    }
    checkNotNull(result) { "Unable to fetch data. No fetcher supports: $data" }
    @Suppress("UNCHECKED_CAST")
    return result.first as Fetcher<T>
}

fun <T : Any> List<Decoder>.requireDecoder(data: T, source: BufferedSource, mimeType: String?): Decoder {
    // Only the source and MIME type pick the decoder; data is used only in the error message.
    val decoder = firstOrNull { it.handles(source, mimeType) }
    checkNotNull(decoder) { "Unable to decode data. No decoder supports: $data" }
    return decoder
}

fun Parameters.repeatCount(): Int? {
    val entry = this.entry("coil#repeat_count")
    return null
}

fun extractBitmap(result: ImageResult): Bitmap? {
    // Error results and drawables that aren't bitmap-backed both give null.
    val drawable = (result as? SuccessResult)?.drawable
    return (drawable as? BitmapDrawable)?.bitmap
}

fun <T : View> getDimension(
    target: ViewSizeResolver<T>,
    paramSize: Int,
    viewSize: Int,
    paddingSize: Int,
    ignoreWrapContent: Boolean,
    isWidth: Boolean,
): Int {
    // Order: layout size minus padding, then measured size minus padding, then the display size
    // for WRAP_CONTENT, else -1. Example: MATCH_PARENT (-1), width 300, padding 20 gives -21
    // first, then 280.
    val insetParamSize = paramSize - paddingSize
    if (insetParamSize > 0) {
        return insetParamSize
    }
    val insetViewSize = viewSize - paddingSize
    if (insetViewSize > 0) {
        return insetViewSize
    }
    // Wrap content falls back to the display size.
    if (!ignoreWrapContent && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
        // The display size is returned without subtracting padding.
        val displayMetrics = target.view.context.resources.displayMetrics
        return if (isWidth) displayMetrics.widthPixels else displayMetrics.heightPixels
    }
    return -1
}

fun <T : View> getViewSize(target: ViewSizeResolver<T>, ignoreWrapContent: Boolean): PixelSize? {
    val width = getDimension(
        target,
        target.view.layoutParams?.width ?: -1,
        target.view.width,
        if (target.subtractPadding) target.view.paddingLeft + target.view.paddingRight else 0,
        ignoreWrapContent,
        true,
    )
    // The height is only computed when the width is usable; either dimension at or below 0 gives
    // null.
    if (width <= 0) {
        return null
    }
    val height = getDimension(
        target,
        target.view.layoutParams?.height ?: -1,
        target.view.height,
        if (target.subtractPadding) target.view.paddingTop + target.view.paddingBottom else 0,
        ignoreWrapContent,
        false,
    )
    if (height <= 0) {
        return null
    }
    return PixelSize(width, height)
}

fun removePreDrawListenerSafe(
    target: ViewSizeResolver<*>,
    observer: ViewTreeObserver,
    listener: ViewTreeObserver.OnPreDrawListener,
) {
    // A stored observer dies when the view tree changes, and calling it then throws, so the view's
    // current observer is used instead.
    if (observer.isAlive) {
        observer.removeOnPreDrawListener(listener)
    } else {
        target.view.viewTreeObserver.removeOnPreDrawListener(listener)
    }
}

/**
 * Suspends until the lifecycle is started; the observer is removed afterwards.
 */
@MainThread
suspend fun observeStarted(lifecycle: Lifecycle) {
    var observer: LifecycleObserver? = null
    try {
        // The block runs before suspending, so observer is set before addObserver. A lifecycle
        // already started calls onStart during addObserver and resumes at once.
        suspendCancellableCoroutine<Unit> { continuation ->
            val startedObserver = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    lifecycle.removeObserver(this)
                    continuation.resume(Unit)
                }
            }
            observer = startedObserver
            lifecycle.addObserver(startedObserver)
        }
    } finally {
        // On cancellation onStart never ran, so the observer is removed here; after a normal
        // resume this second removal has no effect.
        observer?.let { lifecycle.removeObserver(it) }
    }
}

fun ImageView.clearImageRequest() {
    CoilUtils.clear(this)
}

fun ImageView.cancelLoading() {
    try {
        // Failures from Glide are swallowed, so cancelling never throws to the caller.
        val requestManager = Glide.with(context.applicationContext)
        requestManager.clear(this)
    } catch (e: Exception) {
    }
}

val Bitmap.allocationByteCountCompat: Int
    get() {
        // A recycled bitmap throws IllegalStateException instead of reporting a size.
        check(!isRecycled) { "Cannot obtain size for recycled bitmap: $this [$width x $height] + $config" }
        return try {
            allocationByteCount
        } catch (e: Exception) {
            val config = config
            // The fallback multiplies pixels by bytes per pixel. Example: a 100 by 50 RGB_565
            // bitmap gives 100 * 50 * 2 = 10000 bytes.
            width * height * when {
                config == Bitmap.Config.ALPHA_8 -> 1
                config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
                Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.RGBA_F16 -> 8
                else -> 4
            }
        }
    }

fun Bitmap.Config.isHardware(): Boolean {
    return Build.VERSION.SDK_INT >= 26 && this == Bitmap.Config.HARDWARE
}

fun toSoftwareConfig(config: Bitmap.Config?): Bitmap.Config {
    // Null and hardware configs become ARGB_8888; any other config is kept as is.
    return if (config == null || config.isHardware()) Bitmap.Config.ARGB_8888 else config
}

val Bitmap.safeConfig: Bitmap.Config
    get() = config ?: Bitmap.Config.ARGB_8888

val User.memoryCacheKey: String
    get() = "$avatar$isActiveCheckin${didUserViewStory}false"

val User.memoryCacheKeyCustom: String
    get() = "$avatar$isActiveCheckin$didUserViewStory${defaultAvatarSource == AvatarSource.Custom}"

// UI helpers.

fun Context.getDrawableCompat(
    @DrawableRes resId: Int,
): Drawable {
    return AppCompatResources.getDrawable(this, resId)
        ?: throw IllegalStateException("Invalid resource ID: $resId")
}

val RecyclerView.ViewHolder.itemContext: Context
    get() = itemView.context

val RecyclerView.ViewHolder.items: List<app.multitype.DiffItem>?
    get() {
        // Null when the item view is not currently a direct child of a RecyclerView or the adapter
        // is not a TypedAdapter.
        val recyclerView = itemView.parent as? RecyclerView ?: return null
        val adapter = recyclerView.adapter as? app.multitype.TypedAdapter ?: return null
        return adapter.items
    }

fun RecyclerView.ViewHolder.isLast(position: Int): Boolean {
    var isLast = true
    // With no item list the position counts as last; otherwise only the final index does.
    if (items != null) {
        if (position != items!!.size - 1) {
            isLast = false
        }
    }
    return isLast
}

fun String.toBundleKey(): String {
    return "app.dopamine.android_bundle_key_$this"
}

fun String.toIntentKey(): String {
    return "app.dopamine.android_intent_key_$this"
}

fun GeoPoint.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

fun <T> MutableLiveData<T>.clearLiveData() {
    // Setting value directly must happen on the main thread, as LiveData requires.
    value = null
}

fun <E> SendChannel<E>.safeOffer(block: () -> E): Boolean {
    // Exceptions from block or from offer, such as a channel closed with a cause, turn into false;
    // block runs before the offer.
    return runCatching { offer(block()) }.getOrDefault(false)
}

fun Fragment.handlePermissionResult(
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    requestCode: Int,
    expectedRequestCode: Int,
    grantResults: IntArray,
) {
    if (requestCode == expectedRequestCode) {
        // An empty result array, which can come from an interrupted request, counts as denied.
        // Results for other request codes call neither callback.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            onDenied()
        }
    }
}

/**
 * Requests the permissions that aren't granted yet, or calls [onGranted] when all are.
 */
fun Fragment.requestPermissions(
    onGranted: (() -> Unit)? = null,
    onDenied: (() -> Unit)? = null,
    requestCode: Int,
    vararg permissions: String,
) {
    // Only permissions not yet granted are requested, so a partly granted set asks for just the
    // rest.
    val deniedPermissions = permissions.filter {
        ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()
    if (deniedPermissions.isEmpty()) {
        onGranted?.invoke()
    } else {
        // onDenied is not called here; the outcome arrives later through the permission result and
        // handlePermissionResult.
        requestPermissions(deniedPermissions, requestCode)
    }
}
