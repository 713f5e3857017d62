package app.sybelio.android.feature.main.clicks

import app.sybelio.android.binding.ActivityMainBinding
import app.sybelio.android.feature.main.MainActivity

class SubmitPhoneNumberAction(
    private val activity: MainActivity,
) : (String) -> Unit {
    /**
     * Throws ClassCastException when the activity's binding is not an ActivityMainBinding, so only
     * call it on that layout.
     */
    override fun invoke(text: String) {
        (activity.binding as ActivityMainBinding)
            .toolbar
            .tvOption
            .text = text
    }
}
