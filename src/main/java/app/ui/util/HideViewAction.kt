/*
 * A callable that sets its view to GONE, so it takes no layout space.
 */
package app.ui.util

import android.view.View

internal class HideViewAction(
  private val view: View
) : () -> Unit {

  override fun invoke() {
    view.visibility = View.GONE
  }
}
