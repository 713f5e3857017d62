/*
 * Registers the app's dependency graph with Koin. Three modules hold singletons and factories for
 * preferences, analytics, remote settings, platform services and repositories, and a fourth holds
 * the screens' ViewModel definitions. Each binding states its type and takes its construction
 * logic from a separately defined definition object, so this object only fixes type, scope and
 * grouping. Singletons are shared app-wide, repositories are rebuilt on each request, and
 * ViewModels follow Android's ViewModel lifecycle, so init must run before anything asks Koin for
 * a dependency.
 */
package app.sybelio.android.di

import android.app.Application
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
import app.qrcode.QrCodeGenerator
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
import org.koin.core.context.startKoin
import org.koin.dsl.module

object AppModules {

    /**
     * Starts the process-wide Koin context with whatever declaration AppModule builds from the
     * application. Koin allows only one started context, so a second call throws an
     * already-started exception instead of replacing the graph. Call it once, early in the
     * application's startup.
     */
    fun init(application: Application) = startKoin(appDeclaration = AppModule(application))

    /**
     * Each single is built at most once, lazily on first request by default, and every consumer
     * gets that same instance for the life of the Koin context, so any state held inside these
     * objects is shared app-wide.
     */
    val appModule = module {
        single<PreferencesStore>(definition = CoreProviderA)
        single<AnalyticsLogger>(definition = CoreProviderB)
        single<AppSettings>(definition = CoreProviderC)
    }

    /**
     * Despite the module name, every entry here is a single, so each service is one shared
     * instance. Consumers must request the type given in angle brackets, not whatever concrete
     * class the definition returns.
     */
    val useCaseModule = module {
        single<AuthManager>(definition = ServiceProviderA)
        single<NetworkManager>(definition = ServiceProviderB)
        single<RemoteDataSource>(definition = ServiceProviderC)
        single<TopicManager>(definition = PlainServiceFactory)
        single<ShareLinkService>(definition = ContextServiceFactory)
        single<LocationManager>(definition = ContextAwareServiceFactory)
        single<SnapchatManager>(definition = ContextBoundServiceFactory)
        single<FileManager>(definition = EmptyServiceFactory)
        single<QrCodeGenerator>(definition = StandaloneServiceFactory)
        single<ImageManager>(definition = ServiceProviderJ)
        single<SoundPlayer>(definition = ServiceProviderK)
    }

    /**
     * Factory scope gives every injection a new repository instance, so a repository must not
     * expect in-memory state to survive between two lookups. Anything that has to persist belongs
     * in the singletons above or in storage.
     */
    val featureModule = module {
        factory<AuthService>(definition = AuthRepositoryFactory)
        factory<LocationRepository>(definition = LocationRepositoryFactory)
        factory<SnapchatRepository>(definition = SnapchatRepositoryFactory)
        factory<UserRepository>(definition = ProfileRepositoryFactory)
        factory<NotificationRepository>(definition = NotificationRepositoryFactory)
        factory<DynamicLinkRepository>(definition = DomainProviderF)
        factory<FriendRepository>(definition = DomainProviderG)
        factory<ResourceRepository>(definition = DomainProviderH)
        factory<CheckInRepository>(definition = DomainProviderI)
        factory<SettingsRepository>(definition = DependentServiceFactory)
        factory<UserSearchRepository>(definition = SingleDependencyServiceFactory)
        factory<StatisticsRepository>(definition = PairDependencyServiceFactory)
        factory<StoriesRepository>(definition = SecondaryDependencyServiceFactory)
        factory<ChatRepository>(definition = TertiaryDependencyServiceFactory)
        factory<LocationHistoryRepository>(definition = QuaternaryDependencyServiceFactory)
    }

    /**
     * These entries have no explicit type argument, so Koin infers the bound type from each
     * definition's return type. Instances are created through the owner's ViewModelStore, so each
     * survives configuration changes and is cleared with its owner. Any factory-scoped repository
     * it was given lives exactly as long.
     */
    val viewModelModule = module {
        viewModel(definition = SplashViewModelFactory)
        viewModel(definition = PushNotificationViewModelFactory)
        viewModel(definition = AuthViewModelFactory)
        viewModel(definition = AuthCountryCodeViewModelFactory)
        viewModel(definition = MainViewModelFactory)
        viewModel(definition = MainControlsViewModelFactory)
        viewModel(definition = QRViewModelFactory)
        viewModel(definition = SearchViewModelFactory)
        viewModel(definition = SearchByNameViewModelFactory)
        viewModel(definition = ProfileViewModelFactory)
        viewModel(definition = GamesViewModelFactory)
        viewModel(definition = FriendProfileViewModelFactory)
        viewModel(definition = DynamicLinkViewModelFactory)
        viewModel(definition = ChangeNameViewModelFactory)
        viewModel(definition = SettingsViewModelFactory)
        viewModel(definition = AdvancedSettingsViewModelFactory)
        viewModel(definition = StoriesViewModelFactory)
        viewModel(definition = ChatViewModelFactory)
        viewModel(definition = StatisticsViewModelFactory)
    }
}
