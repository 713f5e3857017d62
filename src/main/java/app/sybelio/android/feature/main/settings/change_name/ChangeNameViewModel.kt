/*
 * Holds observable state for a name-change screen, a Unit-valued done event and the current name,
 * next to a user repository.
 */
package app.sybelio.android.feature.main.settings.change_name

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.repository.profile.UserRepository

class ChangeNameViewModel(internal val profileRepository: UserRepository) : BaseViewModel() {

    val doneEvent = MutableLiveData<Unit>()

    val currentName = MutableLiveData<String>()


}
