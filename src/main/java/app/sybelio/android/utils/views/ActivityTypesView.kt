/*
 * Shows a horizontally scrolling, snapping carousel of activity types, a label naming the centred
 * item, and a public/private check-in switch. The centred view's tag is a Long id, which
 * onFindActivityCallback turns into item data for the label and the edit listener. While the view
 * is attached, activity type events from the shared bus trigger onCheckInListener, but only for
 * items inside the menu scope, after which repeats are blocked for SKIP_DELAY. Coroutines run on
 * the main dispatcher under a supervisor job, and their children are cancelled on detach.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.ui.delegates.AdapterDelegateFactory
import app.sybelio.android.friend.event.Event
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.remoteconfig.impl.AppSettings
import app.util.common.formatWithLocale
import app.sybelio.android.binding.ViewActivityTypesBinding
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.ui.util.gone
import app.ui.util.visible
import app.sybelio.android.utils.views.recycler_view.CenterZoomLayoutManager
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class ActivityTypesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), CoroutineScope, KoinComponent {

    private val binding = ViewActivityTypesBinding.inflate(LayoutInflater.from(context), this)

    private val remoteConfig: AppSettings by inject()

    /**
     * Handle events from list items and after tap on active activity type item
     * */
    private val bus by lazy { EventBus() }

    private val zoomLayoutManager: CenterZoomLayoutManager = CenterZoomLayoutManager(context)

    private val snapHelper: SnapHelper = LinearSnapHelper()

    /**
     * Recomputes the label on every scroll frame, so the text follows whichever item is currently
     * snapped to the centre.
     */
    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                invalidateActivityText()
            }
        }

    /**
     * The delegate factory gets the same bus that onAttachedToWindow subscribes to, so item events
     * raised in the list come back to this view.
     */
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter(AdapterDelegateFactory(bus), null) }

    /**
     * Blocks further check-ins for [SKIP_DELAY] ms after one was triggered.
     * */
    private var skip = false

    /**
     * Get visible activity type from list by its id. Called, e.g. when clicking on the activity type as text.
     * */
    var onFindActivityCallback: ((Long) -> ActivityTypeItem.Data?)? = null

    /**
     * Called when a clicked activity type lies inside the menu scope.
     * */
    var onCheckInListener: ((ActivityType, CheckInType) -> Unit)? = null

    /**
     * Called when the activity type text is clicked.
     * */
    var onEditActivityTypeListener: ((ActivityTypeItem.Data) -> Unit)? = null

    /**
     * Click on the switch of the public attribute
     * */
    var onCheckInTypeListener: ((CheckInType) -> Unit)? = null

    /**
     * Visible activity type from list
     * */
    fun findActiveActivityTypeItem(): ActivityTypeItem.Data? {
        // Returns null when there are no children, and before the snap helper is attached on the
        // first non-empty update.
        val snapView = snapHelper.findSnapView(zoomLayoutManager) ?: return null
        // The tag must be a Long: a missing tag yields null, while a tag of another type fails the
        // cast.
        val activityTypeId = snapView.tag as Long? ?: return null
        return onFindActivityCallback?.invoke(activityTypeId)
    }

    /**
     * The default argument is evaluated at each call, so a call with no argument always looks up
     * the currently snapped item.
     */
    private fun invalidateActivityText(item: ActivityTypeItem.Data? = findActiveActivityTypeItem()) {
        binding.tvMenuActivityType.text = item?.activityType?.name
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach opens a fresh subscription, and the detach below cancels it.
        launch {
            bus.events
                .openSubscription()
                .consumeAsFlow()
                .filter { it is Event && it is FriendEvent.ActivityType }
                .map { it as FriendEvent.ActivityType }
                .map { it.item }
                .filterIsInstance<ActivityTypeItem.Data>()
                .map { it.activityType }
                .collect {
                    // Stops a value that was already emitted from being handled after the scope
                    // has been cancelled.
                    ensureActive()
                    if (skip.not()) {
                        // Passes the horizontal pixel edges of viewMenuScope as a pair, so only
                        // events for items inside that strip lead to a check-in.
                        if (zoomLayoutManager.isActivityInScope(it.id, binding.viewMenuScope.left to binding.viewMenuScope.right)) {
                            onCheckInListener?.invoke(it, currentCheckInType)
                            skip = true
                            // Example: a check-in at time t ignores later events until the posted
                            // reset runs about 1000 ms later. Setting and resetting both happen on
                            // the main thread.
                            postDelayed({ skip = false }, SKIP_DELAY)
                        }
                    }
                }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels only the children and keeps the job alive, so a later reattach can launch again
        // in the same scope.
        coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        /**
         * Set the public check-in switch text from [AppSettings]
         * */
        binding.smPublic.text = remoteConfig.formatWithLocale("public_checkin_switch")

        /**
         * Update the activity type text while scrolling
         * */
        binding.rvMenuActivityTypes.addOnScrollListener(onScrollListener)

        /**
         * On click pass the active item to the edit listener
         * */
        binding.tvMenuActivityType.setOnClickListener {
            findActiveActivityTypeItem()?.let {
                onEditActivityTypeListener?.invoke(it)
            }
        }

        /**
         * Set list
         * */
        binding.rvMenuActivityTypes.adapter = adapter
        binding.rvMenuActivityTypes.layoutManager = zoomLayoutManager

        /**
         * Switch check in [CheckInType] state
         * */
        binding.smPublic.setOnCheckedChangeListener { _, isChecked ->
            onCheckInTypeListener?.invoke(if (isChecked) CheckInType.Public else CheckInType.Private)
        }
    }

    /**
     * Update list with activity type items [ActivityType]
     * */
    fun updateActivityTypeItems(
        activityTypeItems: List<DiffItem>,
    ) {
        // Read before setItems, so it is true only while the adapter held no items. An empty first
        // update leaves the next one counted as first.
        val firstUpdate = adapter.items.isEmpty()
        adapter.setItems(activityTypeItems, false)
        if (firstUpdate) {
            // Posted so the scroll to position 0 and the snap attach run after the new items are
            // laid out.
            binding.rvMenuActivityTypes.post {
                zoomLayoutManager.scrollToPosition(0)
                snapHelper.attachToRecyclerView(binding.rvMenuActivityTypes)
            }
        } else {
            // Refreshes the label, since the data of the centred item may have changed.
            invalidateActivityText()
        }
    }

    /**
     * Invalidate switch state. [CheckInType.Undefined] hides the switch.
     * */
    fun updatePublicCheckInState(
        checkInType: CheckInType,
    ) {
        // Toggles only when the checked state differs, so the change listener fires only on a real
        // change.
        when (checkInType) {
            CheckInType.Public -> {
                if (binding.smPublic.isChecked.not()) {
                    binding.smPublic.toggle()
                }
                binding.smPublic.visible()
            }
            CheckInType.Private -> {
                if (binding.smPublic.isChecked) {
                    binding.smPublic.toggle()
                }
                binding.smPublic.visible()
            }
            CheckInType.Undefined -> {
                binding.smPublic.gone()
            }
        }
    }

    /**
     * A hidden switch gives Undefined whatever its checked state.
     */
    val currentCheckInType: CheckInType
        get() {
            return when {
                binding.smPublic.isVisible && binding.smPublic.isChecked -> CheckInType.Public
                binding.smPublic.isVisible && binding.smPublic.isChecked.not() -> CheckInType.Private
                else -> CheckInType.Undefined
            }
        }

    init {
        // Runs after the property initializers above it and before any layout pass.
        zoomLayoutManager.orientation = RecyclerView.HORIZONTAL
    }

    private val job: Job = SupervisorJob()

    /**
     * Records uncaught coroutine failures. With the SupervisorJob, one failed child does not
     * cancel its siblings.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        FirebaseCrashlytics.getInstance().recordException(throwable)
        Timber.e(throwable.stackTraceToString())
    }

    /**
     * Initializers run in text order, so job and exceptionHandler must stay declared above this
     * line, or they would be null when the context is built.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job + exceptionHandler

    companion object {
        private const val SKIP_DELAY = 1000L
    }
}
