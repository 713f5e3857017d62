/*
 * Menu row showing an icon, a label and a count badge. Each property setter pushes its value
 * straight into the bound views. Assigning menuItem, or reading styled XML attributes in init,
 * therefore updates the display field by field. Highlighting tints icon and label together and
 * depends on both isHighlighted and highlightColor, so either setter re-applies it.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.dopamine.android.R
import app.sybelio.android.binding.ViewMenuItemBinding
import app.sybelio.android.entity.MenuItem
import app.ui.util.gone
import app.ui.util.visible
import app.util.common.getDimenPx

class MenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Initialized before init runs, since initializers and init blocks execute in declaration
     * order; the setters called in init rely on it.
     */
    private val binding = ViewMenuItemBinding.inflate(LayoutInflater.from(context), this)

    @Px
    private var iconPadding: Int = 0
        set(value) {
            field = value
            binding.ivMenuItem.setPadding(value, value, value, value)
        }

    @DrawableRes
    private var iconResourceId: Int = NO_DRAWABLE
        set(value) {
            field = value
            // NO_DRAWABLE clears the image instead of passing -1 as a resource id.
            if (value != NO_DRAWABLE) binding.ivMenuItem.setImageResource(value)
            else binding.ivMenuItem.setImageDrawable(null)
        }

    @ColorInt
    private var highlightColor: Int = NO_COLOR
        set(value) {
            field = value
            invalidateHighlighting()
        }

    var isHighlighted: Boolean = false
        set(value) {
            field = value
            invalidateHighlighting(field)
        }

    var text: String? = null
        set(value) {
            field = value
            setMenuText(value)
        }

    var menuItem: MenuItem? = null
        set(value) {
            field = value
            text = value?.title
            iconPadding = value?.iconPadding ?: 0
            iconResourceId = value?.iconResourceId ?: NO_DRAWABLE
            // A null menuItem clears the text and icon and sets padding and highlight color to 0.
            highlightColor = value?.highlightColor ?: 0
        }

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MenuItemView,
            0,
            0
        )

        // Attributes are read by index into R.styleable.MenuItemView; recycle in finally releases
        // the TypedArray even if a read throws.
        try {
            iconPadding = attributes.getDimension(
                0,
                context.getDimenPx(R.dimen.menu_item_drawable_padding_small).toFloat()
            ).toInt()
            iconResourceId = attributes.getResourceId(
                2,
                NO_DRAWABLE
            )
            isHighlighted = attributes.getBoolean(
                4,
                false
            )
            // Set after isHighlighted, so its setter re-runs highlighting with both values known.
            highlightColor = attributes.getColor(
                3,
                NO_COLOR
            )
            text = attributes.getString(1)
        } finally {
            attributes.recycle()
        }
    }

    private fun invalidateHighlighting(value: Boolean = isHighlighted) {
        // The tint applies only when highlighted and a color is set; otherwise NO_COLOR (-1) is
        // used as the color. For example, isHighlighted true with highlightColor NO_COLOR also
        // gives -1.
        val color = if (value && highlightColor != NO_COLOR) highlightColor else NO_COLOR
        binding.ivMenuItem.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                color,
                BlendModeCompat.SRC_ATOP
            )
        )
        binding.tvMenuItem.setTextColor(ColorStateList.valueOf(color))
    }

    private fun setMenuText(itemText: String? = text) {
        binding.tvMenuItem.text = itemText
    }

    fun badge(count: Int) {
        // A zero count hides the badge. Any other count, negatives included, is shown via
        // toString(), e.g. 12 shows "12".
        when (count) {
            0 -> binding.tvMenuItemBadge.gone()
            else -> with(binding.tvMenuItemBadge) {
                visible()
                text = count.toString()
            }
        }
    }

    companion object {
        private const val NO_DRAWABLE = -1
        private const val NO_COLOR = -1
    }
}
