/*
 * Serves settings from the remote configuration and personalises activity names per user. It
 * preloads activity images once through the image manager, and a preferences flag records that the
 * preload happened.
 */
package app.repository.settings

import app.preferences.PreferencesStore
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.User
import app.sybelio.android.model.bitmap.ImageManager
import app.remoteconfig.impl.AppSettings
import org.koin.core.get
import java.util.Locale

class SettingsRepositoryImpl(
    private val remoteConfig: AppSettings,
    private val imageManager: ImageManager
) : SettingsRepository {

    /**
     * The store is resolved from Koin on first access, without locking, so constructing this class
     * does not need it.
     */
    private val configStateLazy = lazy(LazyThreadSafetyMode.NONE) {
        get<PreferencesStore>()
    }

    override suspend fun findCountry(countryId: String): Country {
        val countries = getCountries()
        // An unknown code falls back to the US entry; if that is also absent, first throws
        // NoSuchElementException.
        return countries.find { it.code == countryId }
            ?: countries.first { it.code == Locale.US.country }
    }

    override suspend fun getCountries(): List<Country> {
       return remoteConfig.loadCountries()
    }

    override suspend fun fetchRemoteConfig(user: User?) {
        remoteConfig.fetchRemoteConfig()
        val configState by configStateLazy
        // The flag is set only after every preload returns, so if one throws, the next fetch
        // retries the whole preload.
        if (!configState.isActivitiesImagesCached()) {
            getActivityTypes(user).forEach {
                imageManager.preloadImage(it.imageUrl)
            }
            configState.setActivitiesImagesCached(true)
        }

    }

    override fun isRemoteConfigLoaded(): Boolean {
        return remoteConfig.isPhotoUploadAllowed()
    }

    override fun getLastUpdated(): Long {
        return remoteConfig.getVersionCode()
    }

    override fun getActivityTypes(user: User?): List<ActivityType> {
        return remoteConfig.getActivityTypes().map {
            // A user's custom name keyed by activity id wins; otherwise the display name in the
            // device language is used, as it is for a null user.
            val customActivityName = user?.customActivityNames?.get(it.id)
            it.copy(name = customActivityName ?: it.displayName.getLocalizedText(Locale.getDefault().language))
        }
    }
}
