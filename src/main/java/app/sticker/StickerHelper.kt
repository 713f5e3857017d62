/*
 * Draws a user's share sticker onto a bitmap, writes it to a new file and returns that file,
 * choosing a card-shaped or a screen-sized layout from the settings' sticker type. Both layouts
 * draw the background, the portrait through ActivityAndPortraitDrawer, the message and
 * call-to-action text through TextLayoutDrawer, and then the swipe-up graphic. Later steps are
 * positioned from the rectangles that earlier draw calls return, so the order of the calls
 * matters. The card is saved as PNG from an ARGB_8888 bitmap, so pixels left unpainted stay
 * transparent. The screen-sized image is scaled to the display and saved as JPEG.
 */
package app.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import app.sybelio.android.entity.ForceInviteSettings.Snapchat
import app.sybelio.android.entity.StickerType.Dynamic
import app.sybelio.android.entity.StickerType.FullScreen
import app.sybelio.android.entity.User
import app.dopamine.android.R
import app.sticker.drawer.ActivityAndPortraitDrawer
import app.sticker.drawer.SwipeUpDrawer
import app.sticker.drawer.TextLayoutDrawer
import app.util.DimensionHelper
import app.util.UserStatusText
import app.util.common.createStickerFile
import app.util.common.getDisplayWidth
import app.util.common.replaceTokens
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object StickerHelper {

    /**
     * The when has no else branch, so FullScreen and Dynamic must cover every sticker type for it
     * to compile.
     */
    suspend fun create(context: Context, user: User, settings: Snapchat): File {
        return when (settings.type) {
            FullScreen -> fullScreenSticker(context, user, settings)
            Dynamic -> dynamicSticker(context, user, settings)
        }
    }

    suspend fun dynamicSticker(context: Context, user: User, settings: Snapchat): File {
        val layoutDrawer = TextLayoutDrawer
        val activityType = user.activityType
        val stickerHeightPx = DimensionHelper.toPx(280f, context)
        // The card spans the display width minus a 32dp margin on each side. For example, a 1080px
        // display at density 3 gives 1080 - 192 = 888px.
        val stickerWidthPx = context.getDisplayWidth() - (DimensionHelper.toPx(32f, context) * 2)
        val sticker =
            Bitmap.createBitmap(stickerWidthPx.toInt(), stickerHeightPx.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(sticker)

        val ctaText = settings.cta.getLocalizedText(Locale.getDefault().language)
        // The call-to-action is drawn first because the background needs its rectangle's height to
        // know where to stop.
        val ctaRect = layoutDrawer.drawText(
            context = context, canvas = canvas,
            titleText = ctaText, textColor = settings.ctaColor,
            titleTextSize = 16f,
            maxWidth = canvas.width, maxHeight = DimensionHelper.toPx(100f, context).toInt(),
            topPadding = DimensionHelper.toPx(16f, context), bottomPadding = DimensionHelper.toPx(16f, context),
        )

        // The card starts half of 80dp down, so the 80dp portrait drawn from y = 0 overlaps the
        // card's top edge by half its size.
        val bgTop = DimensionHelper.toPx(80f, context) / 2f

        // At density 3 with a 150px call-to-action, the card ends at 840 - 48 - 150 = 642px.
        val bgBottom = stickerHeightPx - DimensionHelper.toPx(16f, context) - ctaRect.height()
        val positionBottom = bgBottom.toFloat()
        val bgPaint = Paint().apply {
            style = Paint.Style.FILL
            // Color.parseColor throws on a string it cannot read, so an unreadable colour falls
            // back to black.
            color = try {
                Color.parseColor(settings.backgroundColor)
            } catch (e: Exception) {
                Color.BLACK
            }
        }

        val bgRect = RectF(0f, bgTop, stickerWidthPx.toFloat(), positionBottom)
        val bgRadius = DimensionHelper.toPx(16f, context)
        canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint)

        val startAvatar = 80f * context.resources.displayMetrics.density
        val avatarRect: Rect = ActivityAndPortraitDrawer.draw(
            context = context, canvas = canvas,
            user = user, settings = settings,
            avatarSize = startAvatar, portraitTopY = 0f
        )

        // The message is only shown when the user has an activity to put into it
        val messageText =
            settings.shareText?.let {
                // With no activity type the let yields null, and orEmpty then passes an empty
                // message to the text drawer.
                if (activityType == null) return@let null
                // The [push_message] token is replaced with text built from the user and their
                // activity type.
                return@let it.getLocalizedText(Locale.getDefault().language)?.replaceTokens(
                    "[push_message]" to UserStatusText.buildActivityText(
                        user,
                        Locale.getDefault().language,
                        activityType
                    )
                )
            }.orEmpty()

        // The message starts at the portrait's bottom and is limited to 3 lines. Its height
        // allowance removes half the portrait, two 16dp paddings and 40dp for the swipe-up graphic
        // from the card height.
        val messageRect = layoutDrawer.drawText(
            context = context, canvas = canvas,
            titleText = messageText, textColor = settings.messageColor,
            titleTextSize = 24f,
            topY = avatarRect.bottom.toFloat(),
            maxWidth = canvas.width,
            maxHeight = (bgRect.height() - (avatarRect.height() / 2f) - DimensionHelper.toPx(
                16f, context
            ) - DimensionHelper.toPx(16f, context) - DimensionHelper.toPx(
                40f, context
            )).toInt(), limit = 3,
            topPadding = DimensionHelper.toPx(16f, context),
            bottomPadding = DimensionHelper.toPx(16f, context),
            leftPadding = DimensionHelper.toPx(16f, context),
        )

        val intervalHeight = DimensionHelper.toPx(40f, context)
        // The swipe-up graphic is centred between the message bottom and the card bottom. For
        // example, 500 and 642 give 571.
        val avatarY = (messageRect.bottom + bgRect.bottom) / 2f
        SwipeUpDrawer.draw(
            context, canvas, settings, intervalHeight, avatarY, res = R.drawable.ic_swipe_up
        )

        val stickerFile = createStickerFile(context)
        // use closes the stream even if compress throws.
        FileOutputStream(stickerFile).use {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        return stickerFile
    }

    suspend fun fullScreenSticker(context: Context, user: User, settings: Snapchat): File {
        // The sticker is drawn at a fixed height of 720dp with the aspect ratio of the screen,
        // using the original positions and sizes of the elements, and then the bitmap is scaled
        // to the screen size.
        val aspectRatio =
            context.resources.displayMetrics.heightPixels.toFloat() / context.getDisplayWidth()
        // At density 3 on a 1080x2400 display, the aspect ratio is about 2.22, so the bitmap is
        // 972x2160. RGB_565 has no alpha channel, which works here because drawColor fills the
        // whole bitmap.
        val sticker = Bitmap.createBitmap(
            (context.resources.displayMetrics.density * 720f / aspectRatio).toInt(),
            (context.resources.displayMetrics.density * 720f).toInt(),
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(sticker)

        canvas.drawColor(
            try {
                Color.parseColor(settings.backgroundColor)
            } catch (e: Exception) {
                Color.BLACK
            }
        )

        // The portrait is 110dp in size and placed 96dp from the top of the 720dp-high canvas.
        val startAvatar = context.resources.displayMetrics.density * 110
        val yAvatar = context.resources.displayMetrics.density * 96
        val avatarRect: Rect = ActivityAndPortraitDrawer.draw(
            context = context, canvas = canvas,
            user = user, settings = settings,
            avatarSize = startAvatar, portraitTopY = yAvatar
        )

        val layoutDrawer = TextLayoutDrawer
        // Unlike the card layout, this message is drawn without token replacement and is shown
        // whether or not the user has an activity.
        val messageRect = layoutDrawer.drawText(
            context = context, canvas = canvas,
            titleText = settings.shareText?.getLocalizedText(Locale.getDefault().language).orEmpty(),
            textColor = settings.messageColor,
            topY = avatarRect.bottom.toFloat(),
            maxWidth = canvas.width, maxHeight = DimensionHelper.toPx(200f, context).toInt(),
            topPadding = DimensionHelper.toPx(16f, context), bottomPadding = DimensionHelper.toPx(16f, context),
            leftPadding = DimensionHelper.toPx(32f, context) * 2f,
        )

        // No topY is passed, so TextLayoutDrawer decides where the call-to-action is placed.
        val ctaRect = layoutDrawer.drawText(
            context = context, canvas = canvas,
            titleText = settings.cta.getLocalizedText(Locale.getDefault().language),
            textColor = settings.ctaColor,
            titleTextSize = 24f,
            maxWidth = canvas.width, maxHeight = DimensionHelper.toPx(100f, context).toInt(),
            topPadding = DimensionHelper.toPx(16f, context), bottomPadding = DimensionHelper.toPx(16f, context),
            rightPadding = DimensionHelper.toPx(16f, context),
        )

        // The swipe-up graphic sits midway between the message bottom and the call-to-action top,
        // with an 80dp interval height.
        val avatarY = (ctaRect.top + messageRect.bottom) / 2f
        SwipeUpDrawer.draw(
            context, canvas, settings, DimensionHelper.toPx(80f, context), avatarY
        )

        val stickerFile = createStickerFile(context)
        // The bitmap is stretched back to the display's pixel size, for example from 972x2160 to
        // 1080x2400. Passing false turns off filtering during scaling.
        val scale =
            Bitmap.createScaledBitmap(
                sticker, context.getDisplayWidth(),
                context.resources.displayMetrics.heightPixels,
                false
            )
        FileOutputStream(stickerFile).use {
            // JPEG has no transparency, which this image does not need because it is opaque.
            scale.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }

        return stickerFile
    }
}
