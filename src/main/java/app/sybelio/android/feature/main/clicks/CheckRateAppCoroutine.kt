/*
 * Sets showRateApp from the current user's friend count and the stored rate-app answer.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.RateAppAnswer
import app.sybelio.android.feature.main.MainViewModel

class CheckRateAppCoroutine(private val viewModel: MainViewModel) {
    fun run() {
        // A null user or friends list counts as zero; four friends with an Undefined answer gives
        // true.
        viewModel.showRateApp.value = ((viewModel.currentUser.value?.friends?.size
            ?: 0) > 3 && viewModel.statsRepository.getRateAppAnswer() is RateAppAnswer.Undefined)
    }
}
