/*
 * Wraps MenuView.openFriendRequestsBadge as an (Int) -> Unit callback that passes the count
 * through unchanged.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.utils.views.MenuView

/**
 * Ссылка на метод openFriendRequestsBadge.
 */
internal class OpenFriendRequestsBadgeReference(
    private val view: MenuView
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        view.openFriendRequestsBadge(count)
    }
}
