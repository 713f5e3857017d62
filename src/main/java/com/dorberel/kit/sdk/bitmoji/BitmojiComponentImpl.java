/*
 * Wires the object graph behind the sticker picker: BitmojiComponentBuilder gathers a
 * LoginComponent and a BitmojiModule, and the private constructor links d0.a.a_2 providers whose
 * get() supplies each dependency on demand. Login-side values are re-read from LoginComponent on
 * every call, through delegating methods or small static adapters, and a null result raises
 * NullPointerException. Each fragment gets an inner FragmentComponentImpl that adds view,
 * controller and stopwatch providers on top of the outer ones, which all fragment components from
 * one instance share. The inject methods push finished objects into BitmojiIconFragment and
 * BitmojiFragment through their injector helpers.
 */
package com.dorberel.kit.sdk.bitmoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.snap.kit.sdk.model.SnapKitStorySnapView;
import com.dorberel.kit.sdk.SnapKitAppLifecycleObserver;
import com.dorberel.kit.sdk.bitmoji.metrics.business.BitmojiServerEventFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.business.BitmojiServerEventFactoryProvider;
import com.dorberel.kit.sdk.bitmoji.metrics.business.SearchTermTracker;
import com.dorberel.kit.sdk.bitmoji.metrics.business.SearchTermTrackerFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.business.SessionManager;
import com.dorberel.kit.sdk.bitmoji.metrics.business.SessionManagerFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.business.StickerShareReporter;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.BitmojiOpMetricsManager;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.BitmojiOpMetricsManager_Factory;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.OpStopwatch;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule_ProvideFirstRenderGridStopwatchFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule_ProvideFirstRenderStopwatchFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule_ProvidePerceivedOpenStopwatchFactory;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.StartUpMetricsModule_ProvideStickerIndexTimeStopwatchFactory;
import com.dorberel.kit.sdk.bitmoji.models.TagTileFactory;
import com.dorberel.kit.sdk.bitmoji.networking.BitmojiClient;
import com.dorberel.kit.sdk.bitmoji.networking.BitmojiClientFactory;
import com.dorberel.kit.sdk.bitmoji.networking.StickerDownloader;
import com.dorberel.kit.sdk.bitmoji.networking.StickerDownloaderFactory;
import com.dorberel.kit.sdk.bitmoji.persistence.FriendStateStoreFactory;
import com.dorberel.kit.sdk.bitmoji.persistence.StickerPacksCache;
import com.dorberel.kit.sdk.bitmoji.persistence.StickerPacksCacheFactory;
import com.dorberel.kit.sdk.bitmoji.search.SearchEngine;
import com.dorberel.kit.sdk.bitmoji.search.StickerIndexingTask;
import com.dorberel.kit.sdk.bitmoji.search.StickerIndexingTaskFactory;
import com.dorberel.kit.sdk.bitmoji.state.FriendState;
import com.dorberel.kit.sdk.bitmoji.state.FriendStateFactory;
import com.dorberel.kit.sdk.bitmoji.ui.BitmojiFragment;
import com.dorberel.kit.sdk.bitmoji.ui.BitmojiFragmentInjector;
import com.dorberel.kit.sdk.bitmoji.ui.BitmojiIconFragment;
import com.dorberel.kit.sdk.bitmoji.ui.BitmojiIconFragmentInjector;
import com.dorberel.kit.sdk.bitmoji.ui.PickerUiConfig;
import com.dorberel.kit.sdk.bitmoji.ui.controller.BitmojiSearchController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.BitmojiSearchControllerFactory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.BitmojiTagResultsViewController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.BitmojiTagResultsViewControllerFactory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.SearchBarController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.SearchBarControllerFactory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.StickerGridController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.StickerGridControllerFactory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.StickerPickerViewController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.StickerPickerViewControllerFactory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.TagBarController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.TagBarControllerFactory;
import com.dorberel.kit.sdk.bitmoji.ui.controller.TagController;
import com.dorberel.kit.sdk.bitmoji.ui.controller.TagControllerFactory;
import com.dorberel.kit.sdk.bitmoji.ui.metrics.StartUpMetricsReporterFactory;
import com.dorberel.kit.sdk.bitmoji.ui.metrics.StickerPickerMetrics;
import com.dorberel.kit.sdk.bitmoji.ui.metrics.StickerPickerMetricsFactory;
import com.dorberel.kit.sdk.bitmoji.ui.picker.StickerPickerPresenter;
import com.dorberel.kit.sdk.bitmoji.ui.picker.StickerPickerPresenterFactory;
import com.dorberel.kit.sdk.bitmoji.ui.util.VisibilityPollerFactory;
import com.dorberel.kit.sdk.bitmoji.ui.view.ViewHolder;
import com.dorberel.kit.sdk.core.controller.LoginStateController;
import com.dorberel.kit.sdk.core.metrics.MetricQueue;
import com.dorberel.kit.sdk.core.metrics.business.KitEventBaseFactory;
import com.dorberel.kit.sdk.core.metrics.model.OpMetric;
import com.dorberel.kit.sdk.core.metrics.model.ServerEvent;
import com.dorberel.kit.sdk.core.networking.AuthTokenManager;
import com.dorberel.kit.sdk.core.networking.ClientFactory;
import com.dorberel.kit.sdk.login.LoginComponent;
import com.dorberel.kit.sdk.login.networking.LoginClient;

import java.io.File;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;

/**
 * The top-level dependency injection container.
 * Dependency components are exposed here by providing public methods.
 */
public final class BitmojiComponentImpl implements BitmojiComponent {

    /**
     * Set once in the constructor from the builder and never reassigned; every delegating method,
     * both inject methods and, through their own copies, the static adapter providers read
     * login-side values from this same LoginComponent.
     */
    private LoginComponent loginComponent;
    private d0.a.a_2<y.d.f.j> gsonProvider;
    /**
     * Assigned in the constructor only after its four inputs exist; the same provider serves
     * bitmojiClient(), both inject methods and FriendStateFactory in every fragment component.
     */
    private d0.a.a_2<BitmojiClient> bitmojiClientProvider;
    private d0.a.a_2<Context> contextProvider;
    /**
     * Holds the f0.c value that CacheFactory builds from the cacheDirectory File, not the File
     * itself; it feeds HttpClientFactory and is injected into BitmojiFragment as its cache.
     */
    private d0.a.a_2<f0.c> cacheDirectoryProvider;
    private d0.a.a_2<f0.x_2> httpClientProvider;
    private d0.a.a_2<KitEventBaseFactory> kitEventBaseFactoryProvider;
    private d0.a.a_2<MetricQueue<ServerEvent>> analyticsEventQueueProvider;
    private d0.a.a_2<String> clientIdProvider;
    private d0.a.a_2<SearchEngine> searchEngineProvider;
    private d0.a.a_2<LoginStateController> logoutControllerProvider;
    /**
     * Despite its name, this provider is built by ImageLoaderFactory on top of the sticker
     * downloader; its value goes to injectImageLoader for the icon fragment and to
     * StickerPickerPresenterFactory in each fragment component.
     */
    private d0.a.a_2<y.h.b.t> bitmojiServiceProvider;
    private d0.a.a_2<StickerPacksCache> stickerPacksCacheProvider;
    private d0.a.a_2<AuthTokenManager> authTokenManagerProvider;
    /**
     * Created by RandomFactory from the module and consumed only by the op metrics manager
     * factory.
     */
    private d0.a.a_2<Random> random;
    private d0.a.a_2<MetricQueue<OpMetric>> opMetricsQueueProvider;
    private d0.a.a_2<LoginClient> loginClientProvider;
    /**
     * The File from CacheDirectoryFactory, left unwrapped; it is read twice, by CacheFactory and
     * by StickerPacksCacheFactory, so both build on the same directory provider.
     */
    private d0.a.a_2<File> cacheDirectory;
    private d0.a.a_2<ExecutorService> executorServiceProvider;
    /**
     * Holds a StickerDownloader built from the op metrics manager and the HTTP client provider;
     * its only consumer is the image loader factory.
     */
    private d0.a.a_2<StickerDownloader> bitmojiApiProvider;
    /**
     * Shared by the Bitmoji client, the sticker downloader, every fragment-level stopwatch, the
     * sticker share reporter and the start-up metrics reporter, so all operational metrics are
     * routed through this one provider.
     */
    private d0.a.a_2<BitmojiOpMetricsManager> bitmojiOpMetricsManagerProvider;

    /**
     * Like each delegating method below, this forwards to loginComponent on every call, keeps no
     * copy, and throws NullPointerException with the message shown when the login side returns
     * null, instead of passing null on to the caller.
     */
    @Override
    public final SnapKitAppLifecycleObserver snapKitAppLifecycleObserver() {
        SnapKitAppLifecycleObserver snapKitAppLifecycleObserver = loginComponent.snapKitAppLifecycleObserver();
        Objects.requireNonNull(snapKitAppLifecycleObserver, "Cannot return null from a non-@Nullable component method");
        return snapKitAppLifecycleObserver;
    }

    @Override
    public final String clientId() {
        String clientId = loginComponent.clientId();
        Objects.requireNonNull(clientId, "Cannot return null from a non-@Nullable component method");
        return clientId;
    }


    @Override
    public final Context context() {
        Context context = loginComponent.context();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        return context;
    }

    @Override
    public final y.d.f.j gson() {
        y.d.f.j gson = loginComponent.gson();
        Objects.requireNonNull(gson, "Cannot return null from a non-@Nullable component method");
        return gson;
    }

    @Override
    public final SharedPreferences sharedPreferences() {
        SharedPreferences sharedPreferences = loginComponent.sharedPreferences();
        Objects.requireNonNull(sharedPreferences, "Cannot return null from a non-@Nullable component method");
        return sharedPreferences;
    }

    @Override
    public final ClientFactory apiFactory() {
        ClientFactory apiFactory = loginComponent.apiFactory();
        Objects.requireNonNull(apiFactory, "Cannot return null from a non-@Nullable component method");
        return apiFactory;
    }

    @Override
    public final AuthTokenManager authTokenManager() {
        AuthTokenManager authTokenManager = loginComponent.authTokenManager();
        Objects.requireNonNull(authTokenManager, "Cannot return null from a non-@Nullable component method");
        return authTokenManager;
    }

    @Override
    public final KitEventBaseFactory kitEventBaseFactory() {
        KitEventBaseFactory kitEventBaseFactory = loginComponent.kitEventBaseFactory();
        Objects.requireNonNull(kitEventBaseFactory, "Cannot return null from a non-@Nullable component method");
        return kitEventBaseFactory;
    }

    /**
     * The same LoginComponent method also backs analyticsEventQueueProvider, which fragment-level
     * controllers use, and BitmojiFragment injection, so analytics from all of them come from one
     * queue source.
     */
    @Override
    public final MetricQueue<ServerEvent> analyticsEventQueue() {
        MetricQueue<ServerEvent> analyticsEventQueue = loginComponent.analyticsEventQueue();
        Objects.requireNonNull(analyticsEventQueue, "Cannot return null from a non-@Nullable component method");
        return analyticsEventQueue;
    }

    @Override
    public final MetricQueue<SnapKitStorySnapView> snapViewEventQueue() {
        MetricQueue<SnapKitStorySnapView> snapViewEventQueue = loginComponent.snapViewEventQueue();
        Objects.requireNonNull(snapViewEventQueue, "Cannot return null from a non-@Nullable component method");
        return snapViewEventQueue;
    }

    @Override
    public final MetricQueue<OpMetric> operationalMetricsQueue() {
        MetricQueue<OpMetric> metricQueue = loginComponent.operationalMetricsQueue();
        Objects.requireNonNull(metricQueue, "Cannot return null from a non-@Nullable component method");
        return metricQueue;
    }

    @Override
    public final String redirectUrl() {
        String redirectUrl = loginComponent.redirectUrl();
        Objects.requireNonNull(redirectUrl, "Cannot return null from a non-@Nullable component method");
        return redirectUrl;
    }

    @Override
    public final LoginStateController logoutController() {
        LoginStateController logoutController = loginComponent.logoutController();
        Objects.requireNonNull(logoutController, "Cannot return null from a non-@Nullable component method");
        return logoutController;
    }

    /**
     * Returns a fresh builder on each call; because the builder is an inner class, every fragment
     * component it builds reuses this instance's outer providers, such as the client, search
     * engine and sticker packs cache.
     */
    @Override
    public final FragmentComponent.Builder fragmentComponentBuilder() {
        return new FragmentComponentBuilder();
    }

    /**
     * Served from the provider set up in the constructor, not from loginComponent, so it depends
     * on the login client, token manager, op metrics manager and gson provider all being wired.
     */
    @Override
    public final BitmojiClient bitmojiClient() {
        return bitmojiClientProvider.get();
    }

    /**
     * Each null check runs just before its own injector call, so a null login state controller
     * throws only after the token manager and client have already been set on the fragment; the
     * client and image loader come from this component's providers rather than the login side.
     */
    @Override
    public final void inject(BitmojiIconFragment bitmojiIconFragment) {
        AuthTokenManager authTokenManager = loginComponent.authTokenManager();
        Objects.requireNonNull(authTokenManager, "Cannot return null from a non-@Nullable component method");
        BitmojiIconFragmentInjector.injectAuthTokenManager(bitmojiIconFragment, authTokenManager);
        BitmojiIconFragmentInjector.injectBitmojiClient(bitmojiIconFragment, bitmojiClientProvider.get());
        LoginStateController logoutController = loginComponent.logoutController();
        Objects.requireNonNull(logoutController, "Cannot return null from a non-@Nullable component method");
        BitmojiIconFragmentInjector.injectLoginStateController(bitmojiIconFragment, logoutController);
        BitmojiIconFragmentInjector.injectImageLoader(bitmojiIconFragment, bitmojiServiceProvider.get());
    }

    @Override
    public final BitmojiOpMetricsManager bitmojiOpMetricsManager() {
        return bitmojiOpMetricsManagerProvider.get();
    }

    /**
     * The only way to obtain a builder, since both the builder's constructor and this class's
     * constructor are private.
     */
    public static BitmojiComponentBuilder newBuilder() {
        return new BitmojiComponentBuilder();
    }

    /**
     * Statements run in dependency order: each factory receives provider objects, so a provider
     * must be assigned before any factory that takes it, or that factory is handed null. For
     * example bitmojiClientProvider needs loginClientProvider, authTokenManagerProvider,
     * bitmojiOpMetricsManagerProvider and gsonProvider, all assigned on earlier lines.
     */
    private BitmojiComponentImpl(BitmojiComponentBuilder builder) {
        loginComponent = BitmojiComponentBuilder.getLoginComponent(builder);
        loginClientProvider = new LoginClientProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        authTokenManagerProvider = new AuthTokenManagerProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        opMetricsQueueProvider = new OperationalMetricsQueueProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        random = RandomFactory.create(BitmojiComponentBuilder.getBitmojiModule(builder));
        // Needs opMetricsQueueProvider and random, both assigned just above.
        bitmojiOpMetricsManagerProvider = z.b.b.a(BitmojiOpMetricsManager_Factory.create(opMetricsQueueProvider, random));
        gsonProvider = new GsonProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        bitmojiClientProvider = z.b.b.a(BitmojiClientFactory.create(loginClientProvider, authTokenManagerProvider, bitmojiOpMetricsManagerProvider, gsonProvider));
        contextProvider = new ContextProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        // Start of a chain where each step takes the previous one: cacheDirectory File, then the
        // CacheFactory value, then HttpClientFactory, then StickerDownloaderFactory, then
        // ImageLoaderFactory; moving any of these lines up passes null into the next step.
        cacheDirectory = CacheDirectoryFactory.create(BitmojiComponentBuilder.getBitmojiModule(builder), contextProvider);
        cacheDirectoryProvider = z.b.b.a(CacheFactory.create(BitmojiComponentBuilder.getBitmojiModule(builder), contextProvider, cacheDirectory));
        httpClientProvider = HttpClientFactory.create(BitmojiComponentBuilder.getBitmojiModule(builder), cacheDirectoryProvider);
        bitmojiApiProvider = StickerDownloaderFactory.create(bitmojiOpMetricsManagerProvider, httpClientProvider);
        bitmojiServiceProvider = z.b.b.a(ImageLoaderFactory.create(BitmojiComponentBuilder.getBitmojiModule(builder), contextProvider, bitmojiApiProvider));
        // These adapters, like logoutControllerProvider below, are read only by fragment
        // components, which pick them up as outer fields when they are constructed.
        kitEventBaseFactoryProvider = new KitEventBaseFactoryProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        analyticsEventQueueProvider = new AnalyticsEventQueueProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        clientIdProvider = new ClientIdProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        // Built from the module and context and shared by all fragment components, where it goes
        // to StickerPickerViewControllerFactory.
        searchEngineProvider = z.b.b.a(SearchEngineFactory.create(BitmojiComponentBuilder.getBitmojiModule(builder), contextProvider));
        logoutControllerProvider = new LogoutControllerProvider(BitmojiComponentBuilder.getLoginComponent(builder));
        // Left unwrapped; its only consumer is StickerPacksCacheFactory on the next line.
        executorServiceProvider = ExecutorServiceFactory.create(BitmojiComponentBuilder.getBitmojiModule(builder));
        // Assigned last because it needs the executor service, the cacheDirectory File and
        // gsonProvider, all set above; BitmojiFragment injection reads it.
        stickerPacksCacheProvider = z.b.b.a(StickerPacksCacheFactory.create(executorServiceProvider, cacheDirectory, gsonProvider));
    }

    /**
     * Inner class, so it reads the outer providers and loginComponent directly; its own providers
     * are new for each instance, which makes views, controllers and stopwatches belong to one
     * fragment component while client, caches and search engine stay shared.
     */
    public final class FragmentComponentImpl implements FragmentComponent {

        /**
         * Kept only for inject, which calls provideVisibilityChangeListener on it each time; the
         * constructor assigns it as its final step.
         */
        private FragmentModule fragmentModule;
        private d0.a.a_2<OpStopwatch> stickerIndexTimeStopwatchProvider;
        private d0.a.a_2<OnBitmojiSearchTagSelectListener> tagSelectListenerProvider;
        private d0.a.a_2<BitmojiServerEventFactory> bitmojiServerEventFactoryProvider;
        private d0.a.a_2<StickerPickerPresenter> stickerPickerPresenterProvider;
        /**
         * Initialized at its declaration, and Java runs field initializers before the constructor
         * body, so this provider already exists when bitmojiServerEventFactoryProvider is built
         * from it at the start of the constructor.
         */
        private d0.a.a_2<SessionManager> sessionManagerProvider = z.b.b.a(SessionManagerFactory.create());
        private d0.a.a_2<StickerPickerMetrics> stickerPickerMetricsProvider;
        private d0.a.a_2<TagTileFactory> tagTileFactoryProvider;
        private d0.a.a_2<StickerPickerViewController> stickerPickerViewControllerProvider;
        private d0.a.a_2<BitmojiTagResultsViewController> tagResultsViewControllerProvider;
        private d0.a.a_2<SearchBarController> searchBarControllerProvider;
        private d0.a.a_2<StickerGridController> stickerGridControllerProvider;
        private d0.a.a_2<StickerShareReporter> stickerShareReporterProvider;
        private d0.a.a_2<OnBitmojiSearchFocusChangeListener> focusChangeListenerProvider;
        private d0.a.a_2<SearchTermTracker> searchTermTrackerProvider;
        private d0.a.a_2<StickerIndexingTask.OnIndexCompleteListener> indexCompleteListenerProvider;
        private d0.a.a_2<TagController> tagControllerProvider;
        private d0.a.a_2<PickerUiConfig> pickerUiConfigProvider;
        private d0.a.a_2<BitmojiSearchController> bitmojiSearchControllerProvider;
        private d0.a.a_2<ViewHolder> primaryViewProvider;
        private d0.a.a_2<OpStopwatch> firstRenderGridStopwatchProvider;
        /**
         * Kept as a provider and handed to the fragment unresolved, unlike the other fields.
         */
        private d0.a.a_2<StickerIndexingTask> stickerIndexingTask;
        private d0.a.a_2<TagBarController> tagBarControllerProvider;
        private d0.a.a_2<ViewHolder> secondaryViewProvider;
        private d0.a.a_2<ViewHolder> tagBarViewProvider;
        private d0.a.a_2<ViewHolder> stickerGridViewProvider;
        private d0.a.a_2<OpStopwatch> perceivedOpenStopwatchProvider;
        private d0.a.a_2<Handler> handlerProvider;
        private d0.a.a_2<OpStopwatch> firstRenderStopwatchProvider;
        private d0.a.a_2<ViewHolder> tagSearchViewProvider;
        private d0.a.a_2<ViewHolder> searchBarViewProvider;
        private d0.a.a_2<FriendState> friendStateProvider;

        @SuppressWarnings("unchecked")
        @Override
        public final void inject(BitmojiFragment fragmentInjected) {
            AuthTokenManager authTokenManager = loginComponent.authTokenManager();
            Objects.requireNonNull(authTokenManager, "Cannot return null from a non-@Nullable component method");
            BitmojiFragmentInjector.injectAuthTokenManager(fragmentInjected, authTokenManager);
            MetricQueue<ServerEvent> analyticsEventQueue = loginComponent.analyticsEventQueue();
            Objects.requireNonNull(analyticsEventQueue, "Cannot return null from a non-@Nullable component method");
            BitmojiFragmentInjector.injectAnalyticsEventQueue(fragmentInjected, analyticsEventQueue);
            BitmojiFragmentInjector.injectServerEventFactory(fragmentInjected, bitmojiServerEventFactoryProvider.get());
            BitmojiFragmentInjector.injectBitmojiClient(fragmentInjected, bitmojiClientProvider.get());
            BitmojiFragmentInjector.injectSearchBarController(fragmentInjected, searchBarControllerProvider.get());
            BitmojiFragmentInjector.injectBitmojiSearchController(fragmentInjected, bitmojiSearchControllerProvider.get());
            BitmojiFragmentInjector.injectSearchTermTracker(fragmentInjected, searchTermTrackerProvider.get());
            // This session manager comes from the same provider that the server event factory, the
            // picker view controller and the start-up metrics reporter below are built from.
            BitmojiFragmentInjector.injectSessionManager(fragmentInjected, sessionManagerProvider.get());
            BitmojiFragmentInjector.injectFriendState(fragmentInjected, friendStateProvider.get());
            BitmojiFragmentInjector.injectStickerPickerViewController(fragmentInjected, stickerPickerViewControllerProvider.get());
            BitmojiFragmentInjector.injectStickerGridController(fragmentInjected, stickerGridControllerProvider.get());
            BitmojiFragmentInjector.injectTagBarController(fragmentInjected, tagBarControllerProvider.get());
            LoginStateController logoutController = loginComponent.logoutController();
            Objects.requireNonNull(logoutController, "Cannot return null from a non-@Nullable component method");
            BitmojiFragmentInjector.injectLoginStateController(fragmentInjected, logoutController);
            BitmojiFragmentInjector.injectStickerPacksCache(fragmentInjected, stickerPacksCacheProvider.get());
            // Passes the provider object itself rather than calling get(), so what each later
            // get() returns is left to the provider from StickerIndexingTaskFactory.
            BitmojiFragmentInjector.injectStickerIndexingTaskProvider(fragmentInjected, stickerIndexingTask);
            // Unlike the other fields, the reporter is created here on each inject call from
            // values fetched now: picker metrics, session manager, op metrics manager, server
            // event factory, the analytics queue re-read and null-checked from loginComponent, and
            // the first-render and perceived-open stopwatches.
            BitmojiFragmentInjector.injectStartUpMetricsReporter(fragmentInjected, StartUpMetricsReporterFactory.create(stickerPickerMetricsProvider.get(), sessionManagerProvider.get(), bitmojiOpMetricsManagerProvider.get(), bitmojiServerEventFactoryProvider.get(), Objects.requireNonNull(loginComponent.analyticsEventQueue(), "Cannot return null from a non-@Nullable component method"), firstRenderStopwatchProvider.get(), perceivedOpenStopwatchProvider.get()));
            // Also made per inject call; provideVisibilityChangeListener must return non-null or
            // NullPointerException is thrown, and it relies on fragmentModule having been stored
            // by the constructor.
            BitmojiFragmentInjector.injectVisibilityPoller(fragmentInjected, VisibilityPollerFactory.create(handlerProvider.get(), Objects.requireNonNull(fragmentModule.provideVisibilityChangeListener(), "Cannot return null from a non-@Nullable @Provides method")));
            BitmojiFragmentInjector.injectCache(fragmentInjected, cacheDirectoryProvider.get());
        }

        /**
         * Follows the outer constructor's ordering rule: each provider is assigned before any
         * factory that takes it. Outer providers such as contextProvider are already set because
         * an outer instance must exist before fragmentComponentBuilder() can be called, and
         * build() guarantees both modules on the builder are non-null.
         */
        @SuppressWarnings("unchecked")
        private FragmentComponentImpl(FragmentComponentBuilder builder) {
            pickerUiConfigProvider = PickerUiConfigFactory.create(builder.fragmentModule);
            // Depends on pickerUiConfigProvider from the line above, the field-initialized
            // sessionManagerProvider and the outer kitEventBaseFactoryProvider; many later
            // controllers take this provider, so it comes early.
            bitmojiServerEventFactoryProvider = z.b.b.a(BitmojiServerEventFactoryProvider.create(kitEventBaseFactoryProvider, sessionManagerProvider, pickerUiConfigProvider));
            searchBarViewProvider = z.b.b.a(SearchBarViewFactory.create(builder.fragmentModule));
            searchBarControllerProvider = z.b.b.a(SearchBarControllerFactory.create(searchBarViewProvider));
            tagSearchViewProvider = z.b.b.a(TagSearchViewFactory.create(builder.fragmentModule));
            bitmojiSearchControllerProvider = z.b.b.a(BitmojiSearchControllerFactory.create(contextProvider, tagSearchViewProvider, bitmojiServerEventFactoryProvider, analyticsEventQueueProvider, clientIdProvider));
            searchTermTrackerProvider = z.b.b.a(SearchTermTrackerFactory.create());
            // FriendStateStoreFactory.create() is called once here and its result is passed into
            // FriendStateFactory together with the outer client provider.
            friendStateProvider = z.b.b.a(FriendStateFactory.create(bitmojiClientProvider, FriendStateStoreFactory.create()));
            primaryViewProvider = z.b.b.a(PrimaryViewFactory.create(builder.fragmentModule));
            stickerShareReporterProvider = z.b.b.a(StickerShareReporterFactory.create(builder.fragmentModule, analyticsEventQueueProvider, bitmojiServerEventFactoryProvider, searchTermTrackerProvider, bitmojiOpMetricsManagerProvider));
            // Stopwatches from startUpMetricsModule all take the op metrics manager provider; the
            // first-render and first-render-grid ones must precede the presenter because the
            // presenter factory consumes both.
            firstRenderStopwatchProvider = z.b.b.a(StartUpMetricsModule_ProvideFirstRenderStopwatchFactory.create(builder.startUpMetricsModule, bitmojiOpMetricsManagerProvider));
            firstRenderGridStopwatchProvider = z.b.b.a(StartUpMetricsModule_ProvideFirstRenderGridStopwatchFactory.create(builder.startUpMetricsModule, bitmojiOpMetricsManagerProvider));
            // Not passed through z.b.b.a, unlike most neighbours; it feeds both the tag results
            // view controller and the sticker picker view controller.
            stickerPickerPresenterProvider = StickerPickerPresenterFactory.create(stickerShareReporterProvider, friendStateProvider, firstRenderStopwatchProvider, firstRenderGridStopwatchProvider, bitmojiServiceProvider);
            tagTileFactoryProvider = z.b.b.a(TagTileFactoryProvider.create(builder.fragmentModule, contextProvider));
            secondaryViewProvider = z.b.b.a(SecondaryViewFactory.create(builder.fragmentModule));
            tagControllerProvider = TagControllerFactory.create(contextProvider);
            tagResultsViewControllerProvider = z.b.b.a(BitmojiTagResultsViewControllerFactory.create(contextProvider, secondaryViewProvider, stickerPickerPresenterProvider, tagControllerProvider, searchTermTrackerProvider));
            focusChangeListenerProvider = FocusChangeListenerFactory.create(builder.fragmentModule);
            tagSelectListenerProvider = TagSelectListenerFactory.create(builder.fragmentModule);
            // Takes seventeen providers, so it must come after all of them, including the tag
            // results controller and both listener providers assigned just above.
            stickerPickerViewControllerProvider = z.b.b.a(StickerPickerViewControllerFactory.create(contextProvider, pickerUiConfigProvider, sessionManagerProvider, primaryViewProvider, searchEngineProvider, stickerPickerPresenterProvider, tagTileFactoryProvider, tagResultsViewControllerProvider, tagControllerProvider, friendStateProvider, bitmojiServerEventFactoryProvider, analyticsEventQueueProvider, firstRenderGridStopwatchProvider, searchTermTrackerProvider, authTokenManagerProvider, focusChangeListenerProvider, tagSelectListenerProvider));
            stickerGridViewProvider = z.b.b.a(StickerGridViewFactory.create(builder.fragmentModule));
            stickerGridControllerProvider = z.b.b.a(StickerGridControllerFactory.create(stickerGridViewProvider, analyticsEventQueueProvider, authTokenManagerProvider, bitmojiServerEventFactoryProvider));
            tagBarViewProvider = z.b.b.a(TagBarViewFactory.create(builder.fragmentModule));
            tagBarControllerProvider = z.b.b.a(TagBarControllerFactory.create(tagBarViewProvider, authTokenManagerProvider, logoutControllerProvider));
            indexCompleteListenerProvider = IndexCompleteListenerFactory.create(builder.fragmentModule);
            stickerIndexTimeStopwatchProvider = z.b.b.a(StartUpMetricsModule_ProvideStickerIndexTimeStopwatchFactory.create(builder.startUpMetricsModule, bitmojiOpMetricsManagerProvider));
            // Combines the module's index-complete listener with the sticker index time stopwatch
            // from the line above; this is the provider inject hands to the fragment.
            stickerIndexingTask = StickerIndexingTaskFactory.create(indexCompleteListenerProvider, stickerIndexTimeStopwatchProvider);
            stickerPickerMetricsProvider = z.b.b.a(StickerPickerMetricsFactory.create(bitmojiServerEventFactoryProvider, analyticsEventQueueProvider));
            perceivedOpenStopwatchProvider = z.b.b.a(StartUpMetricsModule_ProvidePerceivedOpenStopwatchFactory.create(builder.startUpMetricsModule, bitmojiOpMetricsManagerProvider));
            handlerProvider = z.b.b.a(HandlerProvider.create(builder.fragmentModule));
            // Stored last; only inject reads it, and inject cannot run before the constructor
            // returns.
            fragmentModule = builder.fragmentModule;
        }
    }

    /**
     * Inner class, so build() creates a FragmentComponentImpl tied to the same outer instance that
     * produced this builder.
     */
    public final class FragmentComponentBuilder implements FragmentComponent.Builder {

        private FragmentModule fragmentModule;
        private StartUpMetricsModule startUpMetricsModule;

        private FragmentComponentBuilder() {}

        /**
         * Requires fragmentModule and throws IllegalStateException naming FragmentModule if it is
         * missing. startUpMetricsModule has no setter in this class, so the first build() creates
         * one and later build() calls on the same builder reuse it, while each call still returns
         * a new FragmentComponentImpl with its own providers.
         */
        @Override
        public final FragmentComponent build() {
            if (fragmentModule == null) {
                throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
            }
            if (startUpMetricsModule == null) {
                this.startUpMetricsModule = new StartUpMetricsModule();
            }
            return new FragmentComponentImpl(this);
        }

        @Override
        public final FragmentComponent.Builder fragmentModule(FragmentModule fragmentModule) {
            // Rejects null at once with NullPointerException, so build() reports a missing module
            // only when this setter was never called.
            this.fragmentModule = Objects.requireNonNull(fragmentModule);
            return this;
        }
    }

    /**
     * Adapter from LoginComponent to d0.a.a_2: get() re-reads clientId() on each call and throws
     * NullPointerException on null; the other static provider classes below follow the same shape
     * for their own LoginComponent method.
     */
    public static final class ClientIdProvider implements d0.a.a_2<String> {
        private final LoginComponent loginComponent;

        public ClientIdProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final String get() {
            String clientId = loginComponent.clientId();
            Objects.requireNonNull(clientId, "Cannot return null from a non-@Nullable component method");
            return clientId;
        }
    }

    /**
     * Read only by TagBarControllerFactory in each fragment component.
     */
    public static final class LogoutControllerProvider implements d0.a.a_2<LoginStateController> {
        private final LoginComponent loginComponent;

        public LogoutControllerProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final LoginStateController get() {
            LoginStateController logoutController = loginComponent.logoutController();
            Objects.requireNonNull(logoutController, "Cannot return null from a non-@Nullable component method");
            return logoutController;
        }
    }

    /**
     * Feeds both the outer Bitmoji client and several fragment-level controllers, so each get()
     * reflects what loginComponent.authTokenManager() returns at that moment.
     */
    public static final class AuthTokenManagerProvider implements d0.a.a_2<AuthTokenManager> {
        private final LoginComponent loginComponent;

        public AuthTokenManagerProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final AuthTokenManager get() {
            AuthTokenManager authTokenManager = loginComponent.authTokenManager();
            Objects.requireNonNull(authTokenManager, "Cannot return null from a non-@Nullable component method");
            return authTokenManager;
        }
    }

    /**
     * Consumed by the search controller, sticker share reporter, picker view controller, grid
     * controller and picker metrics of each fragment component.
     */
    public static final class AnalyticsEventQueueProvider implements d0.a.a_2<MetricQueue<ServerEvent>> {
        private final LoginComponent loginComponent;

        public AnalyticsEventQueueProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final MetricQueue<ServerEvent> get() {
            MetricQueue<ServerEvent> analyticsEventQueue = loginComponent.analyticsEventQueue();
            Objects.requireNonNull(analyticsEventQueue, "Cannot return null from a non-@Nullable component method");
            return analyticsEventQueue;
        }
    }

    /**
     * Together with random, the only input to the op metrics manager factory.
     */
    public static final class OperationalMetricsQueueProvider implements d0.a.a_2<MetricQueue<OpMetric>> {
        private final LoginComponent loginComponent;

        public OperationalMetricsQueueProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final MetricQueue<OpMetric> get() {
            MetricQueue<OpMetric> metricQueue = loginComponent.operationalMetricsQueue();
            Objects.requireNonNull(metricQueue, "Cannot return null from a non-@Nullable component method");
            return metricQueue;
        }
    }

    /**
     * Its only consumer is BitmojiClientFactory.
     */
    public static final class LoginClientProvider implements d0.a.a_2<LoginClient> {
        private final LoginComponent loginComponent;

        public LoginClientProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final LoginClient get() {
            LoginClient loginClient = loginComponent.loginClient();
            Objects.requireNonNull(loginClient, "Cannot return null from a non-@Nullable component method");
            return loginClient;
        }
    }

    /**
     * Read by BitmojiClientFactory and StickerPacksCacheFactory.
     */
    public static final class GsonProvider implements d0.a.a_2<y.d.f.j> {
        private final LoginComponent loginComponent;

        public GsonProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final y.d.f.j get() {
            y.d.f.j gson = loginComponent.gson();
            Objects.requireNonNull(gson, "Cannot return null from a non-@Nullable component method");
            return gson;
        }
    }

    /**
     * Backs the cache directory, cache, image loader and search engine factories as well as
     * several fragment-level factories.
     */
    public static final class ContextProvider implements d0.a.a_2<Context> {
        private final LoginComponent loginComponent;

        public ContextProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final Context get() {
            Context context = loginComponent.context();
            Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
            return context;
        }
    }

    /**
     * Its only consumer is BitmojiServerEventFactoryProvider in each fragment component.
     */
    public static final class KitEventBaseFactoryProvider implements d0.a.a_2<KitEventBaseFactory> {
        private final LoginComponent loginComponent;

        public KitEventBaseFactoryProvider(LoginComponent loginComponent) {
            this.loginComponent = loginComponent;
        }

        @Override
        public final KitEventBaseFactory get() {
            KitEventBaseFactory kitEventBaseFactory = loginComponent.kitEventBaseFactory();
            Objects.requireNonNull(kitEventBaseFactory, "Cannot return null from a non-@Nullable component method");
            return kitEventBaseFactory;
        }
    }

    /**
     * Gathers the two inputs for BitmojiComponentImpl; the static getters let the private
     * constructor read them.
     */
    public static final class BitmojiComponentBuilder {
        private BitmojiModule bitmojiModule;
        private LoginComponent loginComponent;

        private BitmojiComponentBuilder() {}

        public static BitmojiModule getBitmojiModule(BitmojiComponentBuilder builder) {
            return builder.bitmojiModule;
        }

        public static LoginComponent getLoginComponent(BitmojiComponentBuilder builder) {
            return builder.loginComponent;
        }

        /**
         * Optional; a null argument throws NullPointerException here rather than being replaced by
         * the default in build().
         */
        public final BitmojiComponentBuilder setBitmojiModule(BitmojiModule bitmojiModule) {
            this.bitmojiModule = Objects.requireNonNull(bitmojiModule);
            return this;
        }

        public final BitmojiComponentBuilder setLoginComponent(LoginComponent loginComponent) {
            this.loginComponent = Objects.requireNonNull(loginComponent);
            return this;
        }

        /**
         * bitmojiModule is optional and defaults to a new BitmojiModule, while loginComponent is
         * required. The default is stored on the builder before the login check, so a failed build
         * still leaves that module set and a later build reuses it; each successful build returns
         * a new component with its own providers.
         */
        public final BitmojiComponent build() {
            if (bitmojiModule == null) {
                this.bitmojiModule = new BitmojiModule();
            }
            if (loginComponent == null) {
                throw new IllegalStateException(LoginComponent.class.getCanonicalName() + " must be set");
            }
            return new BitmojiComponentImpl(this);
        }
    }
}
