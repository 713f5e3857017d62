/*
 * A text span that runs an action when tapped and draws its text with a set color and optional
 * underline.
 */
package app.ui.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan(
    private val action: () -> Unit,
    private val underline: Boolean,
    private val color: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Cancelling pending input stops the widget's own click or long-press from also firing.
        widget.cancelPendingInputEvents()
        action()
    }

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        paint.isUnderlineText = underline
        paint.color = color
    }
}
