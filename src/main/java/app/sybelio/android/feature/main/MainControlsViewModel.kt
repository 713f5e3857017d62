package app.sybelio.android.feature.main

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.util.common.formatWithLocale

/**
 * [MainControlsViewModel] handles CTA-related UI state.
 */
class MainControlsViewModel : BaseViewModel() {

    /**
     * Starts empty; nothing in this class assigns it, so observers get no value until outside code
     * sets it.
     */
    val ctaVisible: MutableLiveData<Boolean> = MutableLiveData()
    val ctaText: MutableLiveData<String> = MutableLiveData()

    init {
        // Set once at construction from the "checkin_cta" key, so the text stays fixed unless
        // outside code replaces it.
        ctaText.value = getProfileRepository().formatWithLocale("checkin_cta")
    }
}
