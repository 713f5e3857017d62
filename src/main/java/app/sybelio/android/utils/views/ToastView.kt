/*
 * A text view that works as a dismissable toast. show stores a message and click action, fades the
 * view in and posts a hide after ten seconds. A click or the timer calls hide, which fades the
 * view out and then removes it from the layout. Calls made before inflation are stored and
 * replayed once inflation finishes.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import app.ui.util.doOnEnd
import app.ui.util.doOnStart
import app.ui.util.gone
import app.ui.util.visible
import kotlin.math.abs

class ToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val SHOW_DELAY_MS = 10_000L
        private const val MIN_DISTANCE = 150
    }

    private var message: String? = null
    private var onViewClicked: (() -> Unit)? = null
    private var onViewSwiped: (() -> Unit)? = null
    private var isInflated: Boolean = false
    private var downX: Float = 0f

    /**
     * Posted by show and removed by hide, so a timer from an earlier message cannot hide a newer
     * one early.
     */
    private val hideNinjaReplyAction: Runnable = Runnable {
        hide()
    }

    private fun hide() {
        // Cancelling the timer and dropping the click listener before the fade means a fading view
        // cannot fire onViewClicked again.
        removeCallbacks(hideNinjaReplyAction)
        setOnClickListener(null)
        animate()
            .alpha(0f)
            .doOnEnd {
                gone()
            }
            .start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        isInflated = true
        // Starts hidden, then replays any show call that arrived before inflation, using the
        // stored message and callback.
        hide()
        show(message, onViewClicked)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            // A horizontal travel over MIN_DISTANCE pixels between down and up counts as a swipe;
            // for example, down at x=10 and up at x=200 is 190 px.
            MotionEvent.ACTION_UP -> if (abs(event.x - downX) > MIN_DISTANCE) {
                onViewSwiped?.invoke()
            }
        }
        return super.onTouchEvent(event)
    }

    fun show(message: String?, onViewClicked: (() -> Unit)? = null) {
        this.message = message
        this.onViewClicked = onViewClicked

        // Before inflation only the fields above are set; onFinishInflate shows them later.
        if (isInflated) {
            hide()

            // A message and a callback are both needed; passing null for either leaves the view
            // hidden after the hide above.
            if (message == null || onViewClicked == null) {
                return
            }

            postDelayed(hideNinjaReplyAction, SHOW_DELAY_MS)

            animate()
                .alpha(1f)
                .doOnStart {
                    visible()
                }
                .start()

            setText(message)

            setOnClickListener {
                hide()
                onViewClicked.invoke()
            }
        }
    }
}
