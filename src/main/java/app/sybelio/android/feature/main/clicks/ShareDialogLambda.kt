package app.sybelio.android.feature.main.clicks

import app.sybelio.android.binding.ActivityMainBinding
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainActivity

internal class ShareDialogLambda(
    val activity: MainActivity
): Function1<Pair<String, User>, Unit> {

    override fun invoke(pair: Pair<String, User>) {
        val imagePath = pair.first
        val user = pair.second

        // Works only when the activity's binding is an ActivityMainBinding; any other binding throws
        // ClassCastException.
        val binding = activity.binding as ActivityMainBinding
        binding.toast.show(imagePath, OpenUserAction(this, user))
    }

}
