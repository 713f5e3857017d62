/*
 * Wraps MenuView.unreadChatsBadge as an (Int) -> Unit callback that passes the count through
 * unchanged.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.utils.views.MenuView

/**
 * Ссылка на метод unreadChatsBadge.
 */
internal class UnreadChatsBadgeReference(
    private val view: MenuView
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        view.unreadChatsBadge(count)
    }
}
