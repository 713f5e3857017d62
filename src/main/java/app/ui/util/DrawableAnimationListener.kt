/*
 * Forwards a GIF's animation start and end to an ImageLoadListener. At the end, it first clears
 * the image view through the listener's cleaner and then runs endAction.
 */
package app.ui.util

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class DrawableAnimationListener(
  private val listener: ImageLoadListener
) : Animatable2Compat.AnimationCallback() {

  override fun onAnimationEnd(drawable: Drawable?) {
    super.onAnimationEnd(drawable)
    listener.cleaner.clear()
    listener.endAction()
  }

  override fun onAnimationStart(drawable: Drawable?) {
    super.onAnimationStart(drawable)
    listener.startAction()
  }
}
