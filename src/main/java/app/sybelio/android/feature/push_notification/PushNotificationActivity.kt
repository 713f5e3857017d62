/*
 * Acts as a routing screen: on the first login state the view model delivers, it starts either the
 * main or the auth screen with the launching intent's extras, then finishes itself. onNewIntent
 * keeps the activity's intent current, so a later notification's extras are the ones forwarded.
 */
package app.sybelio.android.feature.push_notification

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.main.MainActivity
import app.ui.util.LiveDataObserver
import app.util.IntentArgsBuilder.buildArgsIntent
import org.koin.androidx.viewmodel.ext.android.viewModel

class PushNotificationActivity : AppCompatActivity() {

    private val viewModel: PushNotificationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(viewModel) {
            loginState.observe(this@PushNotificationActivity, LiveDataObserver { isLogged: Boolean ->
                // The notification extras are forwarded to the next screen
                val loginStateBundle = intent?.extras
                // The bundle is read above, before the local intent declared in each branch
                // shadows the activity's intent. From that point on, intent refers to the new
                // outgoing one.
                if (isLogged) {
                    val intent = buildArgsIntent()
                    intent.component = ComponentName(this@PushNotificationActivity, MainActivity::class.java)
                    loginStateBundle?.also { intent.putExtras(it) }
                    startActivity(intent)
                } else {
                    val intent = buildArgsIntent()
                    intent.component = ComponentName(this@PushNotificationActivity, AuthActivity::class.java)
                    loginStateBundle?.also { intent.putExtras(it) }
                    startActivity(intent)
                }
                finish()
            })
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
