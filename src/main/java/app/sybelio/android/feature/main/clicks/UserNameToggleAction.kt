/*
 * Acts as a no-argument callback that, when invoked, answers the stored user's friend request with
 * true through the activity's view model.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainActivity

class UserNameToggleAction(
	private val activity: MainActivity,
	private val user: User,
) : () -> Unit {

	override fun invoke() {
		with(activity) {
			// Qualifying with this@UserNameToggleAction keeps user bound to this action's
			// property, even if the activity has a member with that name.
			viewModel.respondToFriendRequest(
				this@UserNameToggleAction.user.userNameId, true)
		}
	}
}
