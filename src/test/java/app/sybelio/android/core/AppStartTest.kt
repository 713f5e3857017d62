package app.sybelio.android.core

import app.analytics.AnalyticsLogger
import app.chat.ChatRepository
import app.friend.repository.FriendRepository
import app.preferences.PreferencesStore
import app.remoteconfig.impl.AppSettings
import app.repository.notification.NotificationRepository
import app.repository.settings.SettingsRepository
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.feature.auth.country_code.AuthCountryCodeViewModel
import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.chat.ChatViewModel
import app.sybelio.android.feature.main.friend.FriendProfileViewModel
import app.sybelio.android.feature.main.games.GamesViewModel
import app.sybelio.android.feature.main.profile.ProfileViewModel
import app.sybelio.android.feature.main.qr.QRViewModel
import app.sybelio.android.feature.main.settings.SettingsViewModel
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import app.sybelio.android.feature.main.settings.change_name.ChangeNameViewModel
import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.sybelio.android.feature.push_notification.PushNotificationViewModel
import app.sybelio.android.feature.search.SearchViewModel
import app.sybelio.android.feature.search.by_name.SearchByNameViewModel
import app.sybelio.android.feature.splash.SplashViewModel
import app.sybelio.android.feature.stories.StoriesViewModel
import app.sybelio.android.repository.profile.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun appFromTheManifestResolvesWhatTheScreensAskKoinFor() {
        assertEquals("app.sybelio.android.core.App", RuntimeEnvironment.getApplication().javaClass.name)
        val koin = KoinContextHandler.get()
        listOf(
            MainViewModel::class, SplashViewModel::class, PushNotificationViewModel::class, DynamicLinkViewModel::class,
            AuthViewModel::class, AuthCountryCodeViewModel::class, MainControlsViewModel::class,
            QRViewModel::class, SearchViewModel::class, SearchByNameViewModel::class,
            ProfileViewModel::class, GamesViewModel::class, FriendProfileViewModel::class,
            ChangeNameViewModel::class, SettingsViewModel::class, AdvancedSettingsViewModel::class,
            StoriesViewModel::class, ChatViewModel::class, StatisticsViewModel::class,
            AppSettings::class, PreferencesStore::class, AnalyticsLogger::class, UserRepository::class,
            SettingsRepository::class, FriendRepository::class, ChatRepository::class, NotificationRepository::class
        ).forEach { assertNotNull(it.simpleName, koin.get<Any>(it, null, null)) }
    }
}
