package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds a share link for any target and posts it to model.shareLinkLive; unlike the WhatsApp
 * variant it shows no loading indicator.
 */
class ShareCoroutine(private val model: MainViewModel, private val target: ShareTarget, private val event: ShareableEvent) {
    suspend fun run() {
        val liveData = model.shareLinkLive
        // Link creation runs on the IO dispatcher; the result is assigned back on the caller's
        // context.
        val linkResult = withContext(Dispatchers.IO) {
            model.dynamicLinkRepository.createShareLink(target, event)
        }
        liveData.value = linkResult
    }
}
