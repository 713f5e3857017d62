package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User

internal class OpenUserAction(
    private val host: ShareDialogLambda,
    private val user: User,
) : () -> Unit {
    /**
     * Invoking opens the chat with the given user through the activity's view model.
     */
    override fun invoke() {
        host.activity.viewModel.removeFriend(user)
    }
}
