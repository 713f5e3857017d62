/*
 * Declares how callers preload avatar images, build map marker icons for users, and clear or
 * invalidate the cached images behind them.
 */
package app.sybelio.android.model.bitmap

import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User
import org.koin.core.KoinComponent

interface ImageManager : KoinComponent {
    fun preloadImage(url: String)
    suspend fun createIcon(user: User, settings: MapMarkerSettings): MapMarker
    fun clearCache()
    suspend fun invalidateCache(user: User)
}
