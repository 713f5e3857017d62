/*
 * Builds map marker bitmaps for users by loading each avatar through Coil with a border
 * transformation, drawing it beside an activity image read from a URL, and writing the display
 * name underneath. createIcon goes through bitmapFromResourceOrCache, which keeps finished bitmaps
 * in a 20-entry LRU cache and calls createMarker only on a miss. invalidateCache drops the user's
 * two Coil memory entries, reloads both avatar variants and empties the marker cache. clearCache
 * empties only the marker cache.
 */
package app.sybelio.android.model.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User
import app.sybelio.android.utils.views.TextPaint
import app.sybelio.android.utils.views.image.BorderTransformation
import app.dopamine.android.R
import app.util.common.memoryCacheKey
import app.util.common.memoryCacheKeyCustom
import coil.imageLoader
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.net.URL
import kotlin.math.ceil
import kotlin.math.max

class ImageManagerImpl(private val context: Context) : ImageManager {

    /**
     * Without a sizeOf override, LruCache counts entries, so at most 20 marker bitmaps are kept
     * and the least recently used goes first.
     */
    private val cache by lazy { LruCache<String, Bitmap>(maxSize = 20) }

    /**
     * The request is enqueued without waiting, and with the memory cache disabled its result is
     * not stored in Coil's memory cache.
     */
    override fun preloadImage(url: String) {
        ImageRequest.Builder(context)
            .data(url)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .build()
            .let { context.imageLoader.enqueue(it) }
    }

    override suspend fun createIcon(user: User, settings: MapMarkerSettings): MapMarker {
        val bitmapWithCacheKey = bitmapFromResourceOrCache(user, settings)
        val icon = BitmapDescriptorFactory.fromBitmap(bitmapWithCacheKey.second)
        return MapMarker(
            bitmapWithCacheKey.first,
            user,
            icon
        )
    }

    override fun clearCache() {
        cache.evictAll()
    }

    override suspend fun invalidateCache(user: User) {
        // Both keys are removed before the executes below, so those loads fetch the avatar again
        // instead of returning the stale cached drawables.
        context.imageLoader.memoryCache.remove(MemoryCache.Key(user.memoryCacheKey))
        context.imageLoader.memoryCache.remove(MemoryCache.Key(user.memoryCacheKeyCustom))

        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        val density: Float = context.resources.displayMetrics.density
        val hasUnseenStory = user.isActiveStory && !user.didUserViewStory

        // Custom variant: the border flag is true only for a Custom avatar source, and the result
        // is stored under memoryCacheKeyCustom, the key createMarker reads.
        val request = with(ImageRequest.Builder(context)) {
            transformations(
                BorderTransformation(
                    density,
                    user.defaultAvatarSource == AvatarSource.Custom,
                    hasUnseenStory,
                    paint,
                    context,
                    user.hashCode()
                )
            )

            data(user.avatar)
            memoryCacheKey(user.memoryCacheKeyCustom)
            placeholder(R.drawable.ic_person)
            build()
        }

        // Reload both the custom and the default avatar variant into the memory cache
        val requestDefault = with(ImageRequest.Builder(context)) {
            // The default variant differs only in passing false for that flag and in being stored
            // under memoryCacheKey.
            transformations(
                BorderTransformation(
                    density,
                    false,
                    hasUnseenStory,
                    paint,
                    context,
                    user.hashCode()
                )
            )

            data(user.avatar)
            memoryCacheKey(user.memoryCacheKey)
            placeholder(R.drawable.ic_person)
            build()
        }

        context.imageLoader.execute(request = request)
        context.imageLoader.execute(request = requestDefault)
        // Runs after both loads so markers rebuilt later use the refreshed avatars; every user's
        // markers are dropped, not only this one's.
        cache.evictAll()
    }

    private suspend fun bitmapFromResourceOrCache(
        user: User,
        settings: MapMarkerSettings
    ): Pair<String, Bitmap> {
        // The key joins every input that changes the drawing, with no separator; a null avatar is
        // dropped by filterNotNull, and settings count only through their hashCode.
        val key = arrayOf(
            user.avatar,
            user.currentDrinkId.toString(),
            user.displayName,
            user.isActiveStory.toString(),
            user.didUserViewStory.toString(),
            settings.hashCode().toString()
        ).filterNotNull().joinToString("")

        // On a miss the new bitmap is stored before returning, so a repeat call with equal inputs
        // skips drawing.
        return cache[key]?.let { cachedResult ->
            Pair(key, cachedResult)
        } ?: run {
            val bitmap = createMarker(
                user,
                settings
            )
            cache.put(key, bitmap)
            Pair(key, bitmap)
        }
    }

    private suspend fun createMarker(user: User, settings: MapMarkerSettings): Bitmap {
        val markerSize = settings.markerSize.toFloat()
        // The offsets center each image vertically: with markerSize 100, smallImageSize 40 and
        // bigImageSize 60, offsetSmall is 30 and offsetBig is 20.
        val offsetSmall = (settings.markerSize / 2.0f) - (settings.smallImageSize / 2.0f)
        val offsetBig = (settings.markerSize / 2.0f) - (settings.bigImageSize / 2.0f)

        val outputBitmap = Bitmap.createBitmap(
            markerSize.toInt(),
            markerSize.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(outputBitmap)

        // User
        val icon = user.avatar
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            .also {
                // A fraction becomes 0..255, so 0.5 gives 127; this paint also goes to the border
                // transformation and draws every image below.
                it.alpha = (settings.alpha * 255).toInt()
            }
        // userBitmap is null when there is no avatar or Coil returns no drawable; an exception
        // during the load falls back to the ic_person placeholder.
        val userBitmap = icon?.let {
            try {
                ImageRequest.Builder(context)
                    .transformations(
                        BorderTransformation(
                            1f * context.resources.displayMetrics.density,
                            user.defaultAvatarSource == AvatarSource.Custom,
                            user.isActiveStory && !user.didUserViewStory,
                            paint,
                            context,
                            user.hashCode()
                        )
                    )
                    .data(icon)
                    .memoryCacheKey(user.memoryCacheKeyCustom)
                    .placeholder(R.drawable.ic_person)
                    .build()
                    .let { request ->
                        context.imageLoader.execute(request).drawable?.toBitmap()
                    }
            } catch (e: Exception) {
                placeholderBitmap()
            }
        }
        // With an avatar, the activity image sits at the left edge and the avatar is drawn over
        // it, shifted right by 55% of smallImageSize, so x is 22 for a size of 40.
        if (userBitmap != null) {
            val newBigImage = userBitmap.let {
                Bitmap.createScaledBitmap(
                    it,
                    settings.bigImageSize,
                    settings.bigImageSize,
                    true
                )
            }

            val stream = user.activityType?.imageUrl?.let { URL(it).openStream() }
            // decodeStream returns null for a null stream or undecodable data, so a missing
            // activity URL just leaves out the small image.
            val bitmap = BitmapFactory.decodeStream(stream)
            stream?.close()

            val smallImage = if (bitmap == null) null else Bitmap.createScaledBitmap(
                bitmap,
                settings.smallImageSize,
                settings.smallImageSize,
                true
            )



            smallImage?.let { canvas.drawBitmap(it, 0f, offsetSmall, paint) }
            canvas.drawBitmap(newBigImage, settings.smallImageSize * 0.55f, offsetBig, paint)
        } else {
            // Create single image
            val stream = user.activityType?.imageUrl?.let { URL(it).openStream() }
            val bitmap = BitmapFactory.decodeStream(stream)
            stream?.close()

            // Without an avatar, the activity image takes the big size and is centered on both
            // axes.
            val newBigImage = bitmap
                ?.let {
                    Bitmap.createScaledBitmap(
                        bitmap,
                        settings.bigImageSize,
                        settings.bigImageSize,
                        true
                    )
                }

            newBigImage?.let { canvas.drawBitmap(it, offsetBig, offsetBig, paint) }
        }

        val markerSubtitle = user.displayName
        val imageSize = settings.bigImageSize
        // The name baseline drops lower when an avatar exists: with bigImageSize 60 and width 100,
        // y is 60/2.4 + 50 = 75 with an avatar and 60/4 + 50 = 65 without.
        val relativeFraction = if (icon != null) 2.4f else 4f
        val textSize: Float = (outputBitmap.width * 0.14f)
        val strokeTextPaint =
            TextPaint(context = context, requiredTextSize = textSize, requiredShadowSize = textSize * 0.16f, requiredStrokeWidth = 1f, requiredColor = Color.BLACK)
        val textPaint = TextPaint(context = context, requiredTextSize = textSize, requiredShadowSize = textSize * 0.16f)
        var resultBitmap: Bitmap?
        val y = ((imageSize / relativeFraction) + (outputBitmap.width.toFloat()) / 2)

        // A 25-character name keeps its first 20 characters plus "...", giving 23.
        val truncateText = if (markerSubtitle.length > 20) {
            markerSubtitle.substring(0, 20) + "..."
        } else {
            markerSubtitle
        }

        val diff = max(
            strokeTextPaint.measureText(truncateText),
            textPaint.measureText(truncateText)
        )

        // The result widens to fit the wider measured text: a width of 130.2 gives finalWidth 131,
        // with the marker drawn at x 15.5. It stays square, so its height grows too.
        val finalWidth = max(kotlin.math.ceil(diff.toDouble()).toInt(), outputBitmap.width)
        val x = (finalWidth / 2f)

        resultBitmap = Bitmap.createBitmap(finalWidth, finalWidth, Bitmap.Config.ARGB_8888)

        val finalCanvas = Canvas(resultBitmap)
        finalCanvas.drawBitmap(
            outputBitmap,
            (finalWidth / 2f) - outputBitmap.width / 2f,
            0f,
            null
        )
        // The stroke pass goes first so that the fill pass lands on top of its outline.
        finalCanvas.drawText(
            truncateText,
            x,
            y,
            strokeTextPaint // Use stroke paint
        )
        finalCanvas.drawText(
            truncateText,
            x,
            y,
            textPaint
        )

        return resultBitmap!!
    }

    private fun placeholderBitmap(): Bitmap? {
        // The drawable is rendered at its intrinsic size into a new bitmap, or null is returned
        // when it cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_person) ?: return null

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
