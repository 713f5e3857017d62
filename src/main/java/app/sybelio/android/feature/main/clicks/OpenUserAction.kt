package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User

internal class OpenUserAction(
    private val host: ShareDialogLambda,
    private val user: User,
) : () -> Unit {
    /**
     * Invoking removes the given user as a friend through the activity's view model.
     */
    override fun invoke() {
        host.activity.viewModel.removeFriend(user)
    }
}
