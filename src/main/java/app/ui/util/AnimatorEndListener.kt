/*
 * Runs an action once when a ViewPropertyAnimator ends, clearing the animator's listener first so
 * later animations of that view do not repeat it.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator

class AnimatorEndListener(
    private val animator: ViewPropertyAnimator,
    private val action: () -> Unit,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        animator.setListener(null)
        action()
    }
}
