/*
 * Signals account deletion by setting the model's accountDeleted value to Unit.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel

class AccountDeletedNotifier(
    private val model: MainViewModel
) {

    fun run() {
        model.accountDeleted.value = Unit
    }

}
