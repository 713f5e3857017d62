/*
 * Shows loading, builds a WhatsApp share link on the IO dispatcher, hides loading, then posts the
 * result to shareWhatsAppResult.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareWhatsAppCoroutine(private val model: MainViewModel, private val event: ShareableEvent) {
    suspend fun run() {
        val liveData = model.shareWhatsAppResult
        model.showLoading()
        val linkResult = try {
            withContext(Dispatchers.IO) {
                model.dynamicLinkRepository.createShareLink(ShareTarget.WhatsApp, event)
            }
        } finally {
            model.hideLoading()
        }
        liveData.value = linkResult
    }
}
