/*
 * Suspends while the view model's resource repository plays the beer sound.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel

/**
 * Воспроизведение звука.
 */
internal suspend fun PlaySoundContinuation(model: MainViewModel) {
    model.resourceRepository.playBeerSound()
}
