/*
 * Opens the stories screen for a user and a public preview, given as a nullable pair.
 */
package app.sybelio.android.feature.main.clicks

import android.content.ComponentName
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.stories.StoriesActivity
import app.util.IntentArgsBuilder

internal class StoriesLauncher internal constructor(private val activity: MainActivity)
    : Function1<Pair<User, PublicPreview>?, Unit> {

    override fun invoke(it: Pair<User, PublicPreview>?) {
        // A null pair launches nothing.
        if (it == null) return
        val user = it.first
        val publicPreview = it.second

        val intent = IntentArgsBuilder.buildArgsIntent(user.userNameId, publicPreview)
        // Setting the component makes the args intent explicit, so it targets StoriesActivity.
        intent.component = ComponentName(activity, StoriesActivity::class.java)
        activity.startActivityForResult(intent, 302)
    }
}
