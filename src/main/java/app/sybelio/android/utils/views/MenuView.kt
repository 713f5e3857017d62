package app.sybelio.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.sybelio.android.binding.ViewMenuBinding
import app.sybelio.android.entity.MenuItem
import app.sybelio.android.entity.stage.Page
import app.ui.util.gone

/**
 * Bottom menu of five fixed slots; each slot reports its item's page through onPageChangeListener
 * when tapped.
 */
class MenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as parent attaches the menu layout as direct children, which the
     * children lookups below depend on.
     */
    private val binding: ViewMenuBinding = ViewMenuBinding.inflate(LayoutInflater.from(context), this)

    var onPageChangeListener: ((Page) -> Unit)? = null

    /**
     * Listeners are set once here; a slot with no item or an item without a page ignores taps.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        with(binding) {
            menuItem1.apply {
                setOnClickListener {
                    menuItem?.page?.let { page ->
                        onPageChangeListener?.invoke(page)
                    }
                }
            }
            menuItem2.apply {
                setOnClickListener {
                    menuItem?.page?.let { page ->
                        onPageChangeListener?.invoke(page)
                    }
                }
            }
            menuItem3.apply {
                setOnClickListener {
                    menuItem?.page?.let { page ->
                        onPageChangeListener?.invoke(page)
                    }
                }
            }
            menuItem4.apply {
                setOnClickListener {
                    menuItem?.page?.let { page ->
                        onPageChangeListener?.invoke(page)
                    }
                }
            }
            menuItem5.apply {
                setOnClickListener {
                    menuItem?.page?.let { page ->
                        onPageChangeListener?.invoke(page)
                    }
                }
            }
        }
    }

    @Suppress("MagicNumber")
    fun setup(menuItems: List<MenuItem>) = with(binding) {
        // Sizes other than 1 to 5, including an empty list, match no branch, so every slot keeps
        // its previous item and visibility.
        when (menuItems.size) {
            5 -> {
                menuItem1.menuItem = menuItems[0]
                menuItem2.menuItem = menuItems[1]
                menuItem3.menuItem = menuItems[2]
                menuItem4.menuItem = menuItems[3]
                menuItem5.menuItem = menuItems[4]
            }
            4 -> {
                menuItem1.menuItem = menuItems[0]
                menuItem2.menuItem = menuItems[1]
                menuItem3.menuItem = menuItems[2]
                menuItem4.menuItem = menuItems[3]
                // Slots past the list size are hidden rather than cleared, so a hidden slot may
                // still hold an item from an earlier call and be matched by page lookups.
                menuItem5.gone()
            }
            3 -> {
                menuItem1.menuItem = menuItems[0]
                menuItem2.menuItem = menuItems[1]
                menuItem3.menuItem = menuItems[2]
                menuItem4.gone()
                menuItem5.gone()
            }
            2 -> {
                menuItem1.menuItem = menuItems[0]
                menuItem2.menuItem = menuItems[1]
                menuItem3.gone()
                menuItem4.gone()
                menuItem5.gone()
            }
            1 -> {
                menuItem1.menuItem = menuItems[0]
                menuItem2.gone()
                menuItem3.gone()
                menuItem4.gone()
                menuItem5.gone()
            }
        }
    }

    /**
     * Clears every slot first so at most one slot stays highlighted after highlightPage.
     */
    private fun resetHighlight() {
        children.filterIsInstance<MenuItemView>().forEach { menuItemView ->
            menuItemView.isHighlighted = false
        }
    }

    /**
     * If no slot holds the page, nothing ends up highlighted.
     */
    fun highlightPage(page: Page) {
        resetHighlight()
        val menuItemView =
            children.filterIsInstance<MenuItemView>().find { menuItemView -> menuItemView.menuItem?.page == page }
        menuItemView?.isHighlighted = true
    }

    /**
     * Badges the first slot whose item page is Chats; without one the count is dropped.
     */
    fun unreadChatsBadge(count: Int) {
        val menuItemView =
            children.filterIsInstance<MenuItemView>()
                .find { menuItemView -> menuItemView.menuItem?.page == Page.Chats }
        menuItemView?.badge(count)
    }

    /**
     * Same lookup as unreadChatsBadge, for the Friends page.
     */
    fun openFriendRequestsBadge(count: Int) {
        val menuItemView =
            children.filterIsInstance<MenuItemView>()
                .find { menuItemView -> menuItemView.menuItem?.page == Page.Friends }
        menuItemView?.badge(count)
    }
}
