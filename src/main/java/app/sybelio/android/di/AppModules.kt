package app.sybelio.android.di

import app.analytics.AnalyticsLogger
import app.preferences.PreferencesStore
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
import app.auth.AuthManager
import app.sybelio.android.model.bitmap.ImageManager
import app.sybelio.android.model.cloud_messaging.action.TopicManager
import app.file.FileManager
import app.invite.ShareLinkService
import app.location.LocationManager
import app.network.cloud.NetworkManager
import app.qrcode.BarcodeEncoder
import app.sybelio.android.remote.RemoteDataSource
import app.remoteconfig.impl.AppSettings
import app.snapchat.SnapchatManager
import app.sound.SoundPlayer
import app.auth2.AuthService
import app.chat.ChatRepository
import app.repository.checkin.CheckInRepository
import app.friend.repository.FriendRepository
import app.repository.location.LocationRepository
import app.repository.location_history.LocationHistoryRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.UserRepository
import app.repository.resource.ResourceRepository
import app.repository.search.UserSearchRepository
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import app.repository.snapchat.SnapchatRepository
import app.repository.statistics.StatisticsRepository
import app.sybelio.android.repository.stories.StoriesRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin modules for the app. Every get() is resolved by type when the definition is first
 * requested, so a constructor parameter whose type has no definition in a loaded module fails at
 * that point, not at startup.
 */
object AppModules {

    /**
     * Definitions here take get() arguments, so at least one type they depend on must come from
     * outside this block.
     */
    val appModule = module {
        single { PreferencesStore(get()) }
        single { AnalyticsLogger(get()) }
        single { AppSettings(get()) }
    }

    /**
     * single keeps one shared instance per Koin container, created lazily on first request.
     * Anything held here is shared by every repository and view model that asks for it.
     */
    val useCaseModule = module {
        single { AuthManager() }
        single { NetworkManager() }
        single { RemoteDataSource(get()) }
        single { TopicManager() }
        single { ShareLinkService(get()) }
        // The three get() calls are matched to constructor parameters by type, not by position.
        // Reordering parameters of the same type would not be caught.
        single { LocationManager(get(), get(), get()) }
        single { SnapchatManager(get()) }
        single { FileManager() }
        single { BarcodeEncoder() }
        single { ImageManager(get()) }
        single { SoundPlayer(get()) }
    }

    /**
     * factory builds a new instance on every request, so repositories keep no state between
     * screens. Anything that must be shared has to live in a single above.
     */
    val featureModule = module {
        factory { AuthService(get()) }
        factory { LocationRepository(get(), get(), get(), get(), get()) }
        factory { SnapchatRepository(get(), get()) }
        factory { UserRepository(get(), get()) }
        factory { NotificationRepository(get()) }
        factory { DynamicLinkRepository(get(), get()) }
        factory { FriendRepository(get(), get(), get(), get()) }
        factory { ResourceRepository(get(), get()) }
        factory { CheckInRepository(get(), get(), get()) }
        factory { SettingsRepository(get(), get()) }
        factory { UserSearchRepository(get()) }
        factory { StatisticsRepository(get(), get()) }
        factory { StoriesRepository(get(), get(), get(), get()) }
        factory { ChatRepository(get(), get(), get(), get()) }
        factory { LocationHistoryRepository(get(), get()) }
    }

    /**
     * viewModel ties each instance to its owner's ViewModelStore, so it survives configuration
     * changes and is cleared with the owner. Dependencies are resolved when the view model is
     * created.
     */
    val viewModelModule = module {
        viewModel { SplashViewModel(get(), get(), get(), get()) }
        viewModel { PushNotificationViewModel(get(), get()) }
        viewModel { AuthViewModel(get(), get()) }
        viewModel { AuthCountryCodeViewModel(get()) }
        viewModel { MainViewModel(get(), get(), get(), get()) }
        viewModel { MainControlsViewModel(get()) }
        viewModel { QRViewModel(get(), get()) }
        // Six constructor dependencies are resolved together here, so a missing definition for any
        // one of them stops this screen from opening.
        viewModel { SearchViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { SearchByNameViewModel(get(), get()) }
        viewModel { ProfileViewModel(get(), get(), get(), get(), get()) }
        viewModel { GamesViewModel(get()) }
        viewModel { FriendProfileViewModel(get(), get()) }
        viewModel { DynamicLinkViewModel(get(), get()) }
        viewModel { ChangeNameViewModel(get()) }
        viewModel { SettingsViewModel(get(), get(), get(), get()) }
        viewModel { AdvancedSettingsViewModel(get(), get(), get(), get()) }
        viewModel { StoriesViewModel(get(), get(), get(), get()) }
        viewModel { ChatViewModel(get(), get(), get()) }
        viewModel { StatisticsViewModel(get()) }
    }
}
