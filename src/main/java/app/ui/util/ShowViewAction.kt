/*
 * A callable that sets its view to VISIBLE.
 */
package app.ui.util

import android.view.View

internal class ShowViewAction(
  private val view: View
) : () -> Unit {

  override fun invoke() {
    view.visibility = View.VISIBLE
  }
}
