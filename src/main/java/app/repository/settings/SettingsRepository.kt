/*
 * Declares settings access backed by remote configuration: fetching it, its load state and
 * version, countries, and activity types that may be personalised for a user; implementations can
 * resolve dependencies through Koin.
 */
package app.repository.settings

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.User
import org.koin.core.KoinComponent

interface SettingsRepository : KoinComponent {
    fun getLastUpdated(): Long
    fun isRemoteConfigLoaded(): Boolean
    suspend fun fetchRemoteConfig(user: User?)
    suspend fun findCountry(countryId: String): Country
    suspend fun getCountries(): List<Country>
    fun getActivityTypes(user: User?): List<ActivityType>
}
