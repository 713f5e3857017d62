package app.ui.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.utils.views.recycler_view.decoration.DividerDecoration
import app.dopamine.android.R
import app.util.common.AppUtils
import kotlin.reflect.KClass

/**
 * Horizontal centre in parent coordinates; with left 10 and right 30 it returns 20.
 */
val View.centerX: Int
    get() {
        val startX = this.left
        val width = this.right - this.left
        return startX + width / 2
    }

fun RecyclerView.disableAnimation() {
    itemAnimator = null
}

fun TextView.inputtedText(): String = text.toString()

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hide(top: Boolean) {
    // Slides the view down by its height when top is true, up otherwise, then sets it gone at the
    // end.
    this.animate().translationY((if (top) 1 else -1) * this.height.toFloat())
        .also { animator ->
            animator.setListener(AnimatorEndListener(animator, this::gone))
            animator.start()
        }
}

fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view or is not attached to an activity.
    view?.also {
        activity?.let { context ->
            AppUtils.hideKeyboard(context, it)
        }
    }
}

fun TextView.setDrawable(
    start: Int = 0,
    top: Int = 0,
    end: Int = 0,
    bottom: Int = 0,
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        start, top, end, bottom
    )
}

fun View.setNewMargins(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null,
) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        start?.let(this::setMarginStart)
        top?.let { this.topMargin = it }
        end?.let(this::setMarginEnd)
        bottom?.let { this.bottomMargin = it }
    }
        .also(this::setLayoutParams)
}

fun View.show() {
    // The view is made visible when the slide back to its resting place begins, so the slide
    // itself can be seen.
    this.animate().translationY(0f)
        .also { animator ->
            animator.setListener(AnimatorStartListener(animator, this::visible))
            animator.start()
        }
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Defaults come from app resources; items are passed on to the decoration as given.
 */
fun RecyclerView.withDivider(
    color: Int = AppUtils.getCompatColor(context, R.color.colorDivider),
    width: Int = AppUtils.getDimenPx(context, R.dimen.default_divider_size),
    padding: Int = AppUtils.getDimenPx(context, R.dimen.default_divider_padding),
    withEdges: Boolean = true,
    vararg items: KClass<*>,
) {
    addItemDecoration(DividerDecoration(
        color,
        width,
        padding,
        withEdges,
        *items
    ))
}

fun FragmentTransaction.withNextAnimation(): FragmentTransaction {
    return setCustomAnimations(
        R.anim.slide_in,
        R.anim.slide_out,
        R.anim.slide_back_in,
        R.anim.slide_back_out
    )
}
