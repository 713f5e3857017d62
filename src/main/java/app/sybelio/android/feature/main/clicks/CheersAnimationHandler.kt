/*
 * Plays one of four cheers GIFs, chosen at random, in the main screen's cheers image view each
 * time the handler is invoked. It then launches a coroutine in the view model's scope that builds
 * a sound continuation.
 */
package app.sybelio.android.feature.main.clicks

import android.net.Uri
import app.sybelio.android.binding.ActivityMainBinding
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.feature.main.MainActivity
import app.ui.util.playGif
import kotlin.random.Random
import kotlinx.coroutines.launch

class CheersAnimationHandler(val activity: MainActivity) : (ActivityType) -> Unit {

    override fun invoke(activityType: ActivityType) {
        // The cast throws if the activity's binding is not an ActivityMainBinding.
        val binding = activity.binding as ActivityMainBinding
        // The upper bound of nextInt is exclusive, so the asset is one of 0.gif through 3.gif.
        val animationUri = Uri.parse("file:///android_asset/cheers_animation/${Random.nextInt(0, 4)}.gif")
        // A CheersAnimationEnd built with this handler becomes the callback that runs when the GIF
        // finishes.
        binding.ivCheersAnimation.playGif(animationUri, onAnimationEnd = CheersAnimationEnd(this))
        val viewModel = activity.viewModel
        viewModel.launch {
            PlaySoundContinuation(viewModel)
        }
    }
}
