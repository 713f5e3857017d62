/*
 * Loads a user's avatar and an activity icon, scales each to a square of avatarSize pixels, and
 * draws both near the horizontal center of the canvas at portraitTopY. The icon sits left of
 * center and the avatar is shifted right so that it overlaps the icon. Either load may fail
 * without stopping the other, and a missing image is simply not drawn. The returned Rect gives the
 * avatar's bounds when the avatar loaded, otherwise the icon's bounds.
 */
package app.sticker.drawer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.scale
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.User
import app.sybelio.android.utils.views.image.BorderTransformation
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ActivityAndPortraitDrawer {

    suspend fun draw(
        context: Context,
        canvas: Canvas,
        user: User,
        settings: ForceInviteSettings.Snapchat,
        avatarSize: Float,
        portraitTopY: Float,
    ): Rect {
        // Hardware bitmaps are turned off so the result can be converted, scaled and drawn into
        // this canvas. Both caches are off, so every call fetches and borders the avatar again. A
        // white border is used only for custom avatar sources.
        val drawnAvatar = downloadBitmap(
            context,
            ImageRequest.Builder(context)
                .data(user.highResAvatar)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .allowHardware(false)
                .diskCachePolicy(CachePolicy.DISABLED)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .transformations(
                    BorderTransformation(
                        borderSize = context.resources.displayMetrics.density * 2f,
                        withWhiteBorder = user.defaultAvatarSource == AvatarSource.Custom,
                        withGradientBorder = false,
                        bitmapPaint = Paint(),
                        context = context,
                        transformationHashCode = user.hashCode(),
                    )
                )
                .build(),
            avatarSize,
        )
        // The activity icon is scaled to the same square size as the avatar, and it keeps Coil's
        // default caching.
        val drawnActivity = downloadBitmap(
            context,
            ImageRequest.Builder(context)
                .data(settings.activityTypeUrl)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .allowHardware(false)
                .build(),
            avatarSize,
        )

        val leftAvatarX = avatarSize / 3

        // Integer halving of the width, worked example: width 1080 and avatarSize 300 put the icon
        // at 540 - 200 = 340 and the avatar at 100 + 390 = 490, so they overlap by 150 px. With no
        // avatar the icon is centered at 540 - 150 = 390.
        val leftActivityX = (canvas.width / 2) - if (drawnAvatar != null) {
            2 * avatarSize / 3
        } else {
            avatarSize / 2f
        }

        (drawnActivity)?.let {
            // The icon is drawn first so that the avatar, drawn next, covers the part where they
            // overlap.
            canvas.drawBitmap(
                drawnActivity,
                leftActivityX,
                portraitTopY,
                null
            )
        }

        if (drawnAvatar != null) {
            val avatarX = leftAvatarX + (canvas.width / 2 - avatarSize / 2)
            canvas.drawBitmap(
                drawnAvatar,
                avatarX,
                portraitTopY,
                null
            )

            // These bounds cover only the avatar, not the icon beside it, and their size comes
            // from the scaled bitmap.
            return Rect(
                avatarX.toInt(),
                portraitTopY.toInt(),
                avatarX.toInt() + drawnAvatar.width,
                drawnAvatar.height + portraitTopY.toInt()
            )
        } else {
            // If neither image loaded, the Rect keeps the computed left and top but has zero width
            // and height.
            return Rect(
                leftActivityX.toInt(),
                portraitTopY.toInt(),
                leftActivityX.toInt() + (drawnActivity?.width ?: 0),
                (drawnActivity?.height ?: 0) + portraitTopY.toInt(),
            )
        }
    }

    // Loads the image on the IO dispatcher and scales it to a square of the given size; null on any failure.
    private suspend fun downloadBitmap(
        context: Context,
        request: ImageRequest,
        size: Float,
    ): Bitmap? = withContext(Dispatchers.IO) {
        try {
            // A null drawable gives null. scale stretches the image to exactly size by size, so
            // the aspect ratio of a non-square source is not kept.
            context.imageLoader.execute(request)
                .drawable
                ?.toBitmap()
                ?.scale(size.toInt(), size.toInt())
        } catch (e: Exception) {
            null
        }
    }
}
