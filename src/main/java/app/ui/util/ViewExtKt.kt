/*
 * View, RecyclerView, fragment and EditText extensions. The animated hide and show use
 * View.animate() with one-shot listeners that change visibility at the animation's end or start.
 * setHintSize applies text sizes at once or after the next layout. playGif ties a Glide load to a
 * cleaner that also runs on the host's ON_DESTROY.
 */
package app.ui.util

import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.utils.views.recycler_view.decoration.DividerDecoration
import app.dopamine.android.R
import app.util.common.getCompatColor
import app.util.common.getDimenPx
import app.util.common.hideKeyboard
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * Horizontal midpoint in parent coordinates, using integer division: left 10 and right 31 give
 * width 21 and centerX 20.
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

/**
 * With attachToRoot false the view gets this group's layout params but is not added, so the caller
 * must add it.
 */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hide(top: Boolean) {
    // Slides by the view's own height, down when top is true and up otherwise (height 120 with top
    // true gives translationY 120f), and sets GONE only once the slide ends.
    this.animate().translationY((if (top) 1 else -1) * this.height.toFloat())
        .also { animator ->
            animator.setListener(AnimatorEndListener(animator, this::gone))
            animator.start()
        }
}

fun Fragment.hideKeyboard() {
    view?.also {
        activity?.let { context ->
            context.hideKeyboard(it)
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

/**
 * A null argument leaves that margin unchanged; the cast throws ClassCastException when the params
 * carry no margins, and setting them back requests a new layout.
 */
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
 * Positional arguments fill color, width, padding and withEdges first, so classes reach items only
 * after all four or by naming items.
 */
fun RecyclerView.withDivider(
    color: Int = context.getCompatColor(R.color.colorDivider),
    width: Int = context.getDimenPx(R.dimen.default_divider_size),
    padding: Int = context.getDimenPx(R.dimen.default_divider_padding),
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

val RecyclerView.LayoutManager.children: ChildViewIterable
    get() = ChildViewIterable(this)

/**
 * A ViewPropertyAnimator holds one listener, so these replace any listener already set, including
 * one set by hide or show.
 */
fun ViewPropertyAnimator.doOnStart(action: () -> Unit): ViewPropertyAnimator =
    setListener(AnimatorStartListener(this, action))

fun ViewPropertyAnimator.doOnEnd(action: () -> Unit): ViewPropertyAnimator =
    setListener(AnimatorEndListener(this, action))

/**
 * Text is shown at [textSize] and the hint of the empty field at [hintSize] (pixels).
 */
fun EditText.setHintSize(textSize: Int, hintSize: Int) {
    // If the field is laid out with no layout pending, set the size now and watch edits; otherwise
    // FontSizeLayoutListener does both after layout and also pins the minimum height.
    if (isLaidOut && !isLayoutRequested) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (text.isEmpty()) hintSize else textSize).toFloat())
        addTextChangedListener(HintFontSizeWatcher(this, hintSize.toFloat(), textSize.toFloat()))
    } else {
        addOnLayoutChangeListener(FontSizeLayoutListener(this, hintSize.toFloat(), textSize.toFloat()))
    }
}

/**
 * Plays the GIF once; the view is cleared when it ends, fails or the screen is destroyed.
 */
fun ImageView.playGif(uri: Uri, onAnimationStart: () -> Unit = {}, onAnimationEnd: () -> Unit = {}) {
    // Null when the context is not a LifecycleOwner, and then no destroy observer is registered.
    val lifecycle = (context as? LifecycleOwner)?.lifecycle
    // The holder starts empty and is filled after the cleaner exists, so the cleaner and the
    // observer can each reach the other.
    val observerHolder = Ref.ObjectRef<LifecycleObserver?>()
    val cleaner = ImageViewCleaner(this, observerHolder, lifecycle)
    observerHolder.element = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) cleaner.clear()
    }.also { lifecycle?.addObserver(it) }
    Glide.with(this).load(uri).listener(ImageLoadListener(cleaner, onAnimationStart, onAnimationEnd)).into(this)
}
