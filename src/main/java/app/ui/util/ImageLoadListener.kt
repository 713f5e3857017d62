/*
 * A Glide request listener that makes a loaded GIF play once. It reports the GIF's start and end
 * through startAction and endAction by way of DrawableAnimationListener. If loading fails, the
 * ImageViewCleaner clears the view at once.
 */
package app.ui.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
  val cleaner: ImageViewCleaner,
  val startAction: () -> Unit,
  val endAction: () -> Unit
) : RequestListener<Drawable> {

  override fun onResourceReady(
    resource: Drawable?,
    model: Any?,
    target: Target<Drawable?>?,
    dataSource: DataSource?,
    isFirstResource: Boolean
  ): Boolean {
    // Play the GIF once and get notified about its start and end
    val gifDrawable = resource as? GifDrawable
    // Non-GIF resources give null here, so no animation callback is registered and neither action
    // runs.
    gifDrawable?.setLoopCount(1)
    gifDrawable?.let {
      val listener = DrawableAnimationListener(listener = this)
      it.registerAnimationCallback(listener)
    }
    // Returning false lets Glide go on and set the resource on the target itself.
    return false
  }

  override fun onLoadFailed(
    e: GlideException?,
    model: Any?,
    target: Target<Drawable?>?,
    isFirstResource: Boolean
  ): Boolean {
    // Returning false afterwards lets Glide still run its own failure handling.
    cleaner.clear()
    return false
  }
}
