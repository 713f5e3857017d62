/*
 * Undoes an image load: it removes the lifecycle observer if one is stored, cancels loading on the
 * view and empties it. Invoking the object does the same as clear.
 */
package app.ui.util

import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.util.common.cancelLoading
import kotlin.jvm.internal.Ref

class ImageViewCleaner(
  private val imageView: ImageView,
  private val observerHolder: Ref.ObjectRef<LifecycleObserver?>,
  private val lifecycle: Lifecycle?
) : () -> Unit {
  override fun invoke() {
    clear()
  }

  fun clear() {
    // The holder is read only at clear time, so whatever observer it holds then is the one
    // removed.
    observerHolder.element?.let { lifecycle?.removeObserver(it) }
    imageView.cancelLoading()
    imageView.setImageDrawable(null)
  }
}
