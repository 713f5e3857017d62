/*
 * Wraps one user and, when invoked as a suspending call, removes that user through the view
 * model's check-in repository.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.CoroutineScope

class CheckOutLambda(private val model: MainViewModel, private val user: User) {

    suspend operator fun invoke(scope: CoroutineScope) {
        model.checkInRepository.deleteUser(user)
    }
}
