/*
 * Shows a Google map of user markers from the shared MainViewModel and keeps its camera fitted to
 * those markers or to the device location. It also lets the user switch between private and public
 * check-ins and start a check-in from one of three activity-type buttons. The map is requested
 * only after the root view has a measured size, because the camera fit needs viewWidth and
 * viewHeight. Once onMapReady stores the map, the LiveData observers registered in
 * onActivityCreated redraw markers and move the camera. Four flags, shared by the observers, the
 * gesture listener and updateCamera, decide whether the camera may still be moved automatically.
 */
package app.main.actions

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.viewbinding.ViewBinding

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.dopamine.android.R
import app.sybelio.android.binding.FragmentMapBinding
import app.ui.util.LiveDataObserver
import app.ui.util.relativeTime
import app.util.common.clearLiveData
import app.util.common.formatWithLocale
import app.util.common.getDimenPx
import app.util.common.handlePermissionResult
import app.util.common.isPermissionGranted
import app.util.common.moveCameraBounds
import app.util.common.moveCameraTo
import app.util.common.requestPermissions
import app.util.common.showAlertDialog
import app.util.common.toLatLng
import coil.load
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as its own map-ready callback and marker-click listener, so getMapAsync and
 * setOnMarkerClickListener both receive this instance.
 */
class MapFragment : BaseBindingFragment<ViewBinding>(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Assigned only in onMapReady; every other use either checks ::map.isInitialized or sits in a
     * method reached only after such a check.
     */
    private lateinit var map: GoogleMap

    /**
     * Set once an automatic fit or focus has happened; updateCamera reads it only in its first
     * stage.
     */
    private var cameraInitialized = false

    /**
     * Only ever set to true here, so after the first fit or focus, updateCamera refits only while
     * shouldRefocus is true.
     */
    private var cameraFocused = false

    /**
     * Mirrors the last non-null value of viewModel.refocusCamera and is reset after a refocus
     * moves the camera.
     */
    private var shouldRefocus = false

    /**
     * Set by a map gesture or by focusing the current location; it blocks the first fit stage and
     * the device-location fallback, but not the refocus stage.
     */
    private var userMovedCamera = false

    /**
     * Root view size captured before the map is requested and passed to moveCameraBounds; it stays
     * 0 until then.
     */
    private var viewWidth: Int = 0

    private var viewHeight: Int = 0

    val viewModel: MainViewModel by sharedViewModel()

    /**
     * Returned as a plain ViewBinding, so every use below casts binding back to
     * FragmentMapBinding.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        return FragmentMapBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view already has its final size, the map is requested now; otherwise the request
        // waits for the first layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            viewWidth = view.width
            viewHeight = view.height
            val mapFragment = childFragmentManager.findFragmentById(R.id.map)
            (mapFragment as SupportMapFragment).getMapAsync(this)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes the map be requested and the size be
                    // captured only once, instead of on every later relayout.
                    v.removeOnLayoutChangeListener(this)
                    viewWidth = view.width
                    viewHeight = view.height
                    val mapFragment = childFragmentManager.findFragmentById(R.id.map)
                    (mapFragment as SupportMapFragment).getMapAsync(this@MapFragment)
                }
            })
        }

        val binding = (binding as FragmentMapBinding)
        binding.sbFriends.setText(presenter.formatWithLocale("hide_public_checkins_map"))
        binding.sbEveryone.setText(presenter.formatWithLocale("show_public_checkins_map"))
        binding.sbgCheckin.setOnPositionChangedListener(object : SegmentedButtonGroup.OnPositionChangedListener {
            override fun onPositionChanged(position: Int) {
                val mapBinding = (binding as FragmentMapBinding)
                val type = when (position) {
                    // Only the index of sbFriends selects Private; any other position, including
                    // sbEveryone's, maps to Public.
                    mapBinding.sbgCheckin.children.indexOf(mapBinding.sbFriends) -> {
                        CheckInType.Private
                    }

                    else -> {
                        CheckInType.Public
                    }
                }
                viewModel.updateMapCheckInType(type)
            }
        })

        // The tag is set by the activityTypes observer; until then it is null, data is null, and
        // requestLocationPermission does nothing.
        binding.ivActivityTypeBorderCenter.setOnClickListener { activityTypeView ->
            val data = activityTypeView.tag as? ActivityTypeItem.Data
            requestLocationPermission(data?.activityType)
        }

        binding.ivActivityTypeBorderStart.setOnClickListener { activityTypeView ->
            val data = activityTypeView.tag as? ActivityTypeItem.Data
            requestLocationPermission(data?.activityType)
        }

        binding.ivActivityTypeBorderEnd.setOnClickListener { activityTypeView ->
            val data = activityTypeView.tag as? ActivityTypeItem.Data
            requestLocationPermission(data?.activityType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, not on each view recreation.
        viewModel.trackEvent(AnalyticsEvent.ShowOverviewScreen)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.apply {
            selectedMapMarker.observe(viewLifecycleOwner, LiveDataObserver {
                focusSelectedMarker()
            })
            // Both marker lists trigger a full redraw, because refreshMapMarkers clears the map
            // and re-adds everything.
            mapMarkers.observe(viewLifecycleOwner, LiveDataObserver {
                refreshMapMarkers()
            })
            publicMapMarkers.observe(viewLifecycleOwner, LiveDataObserver {
                refreshMapMarkers()
            })
            // Each location update reruns the camera logic, which may fit bounds or recenter on
            // the device.
            location.observe(viewLifecycleOwner, LiveDataObserver {
                updateCamera()
            })
            refocusCamera.observe(viewLifecycleOwner, LiveDataObserver {
                // Null values are ignored, so shouldRefocus keeps its previous value.
                if (it != null) {
                    shouldRefocus = it
                }
            })
            mapCheckInType.observe(viewLifecycleOwner, LiveDataObserver(this@MapFragment::updatePublicCheckInState))
            // Animates to the device location at zoom 16 and sets all three flags, so later
            // updates do not pull the camera away. clearLiveData is called whether or not the
            // camera actually moved.
            focusCurrentLocation.observe(viewLifecycleOwner, LiveDataObserver {
                if (it != null) {
                    val location = viewModel.location.value
                    if (location != null) {
                        if (this@MapFragment::map.isInitialized) {
                            map.animateCamera(
                                CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(location, 16f))
                            )
                            cameraFocused = true
                            userMovedCamera = true
                            cameraInitialized = true
                        }
                    }
                    focusCurrentLocation.clearLiveData()
                }
            })
            // Items 0, 1 and 2 fill the center, start and end slots in that order. A shorter list
            // leaves the remaining slots unchanged; for example, two items update center and
            // start, and the end slot keeps its old image and tag.
            activityTypes.observe(viewLifecycleOwner, LiveDataObserver {
                val mapBinding = (binding as FragmentMapBinding)
                if (it != null) {
                    val item = it.getOrNull(0)
                    if (item != null) {
                        val imageView = mapBinding.ivActivityTypeCenter
                        val imageUrl = item.activityType.imageUrl
                        if (imageUrl == null) {
                            imageView.load(R.drawable.ic_user_placeholder_high_contrast)
                        } else {
                            imageView.load(imageUrl) {
                                placeholder(R.drawable.ic_user_placeholder_high_contrast)
                            }
                        }
                        // The item is stored as the tag that the click listeners read back with a
                        // safe cast to ActivityTypeItem.Data.
                        mapBinding.ivActivityTypeBorderCenter.tag = item
                    }
                }
                if (it != null) {
                    val item = it.getOrNull(1)
                    if (item != null) {
                        val imageView = mapBinding.ivActivityTypeStart
                        val imageUrl = item.activityType.imageUrl
                        if (imageUrl == null) {
                            imageView.load(R.drawable.ic_user_placeholder_high_contrast)
                        } else {
                            imageView.load(imageUrl) {
                                placeholder(R.drawable.ic_user_placeholder_high_contrast)
                            }
                        }
                        mapBinding.ivActivityTypeBorderStart.tag = item
                    }
                }
                if (it != null) {
                    val item = it.getOrNull(2)
                    if (item != null) {
                        val imageView = mapBinding.ivActivityTypeEnd
                        val imageUrl = item.activityType.imageUrl
                        if (imageUrl == null) {
                            imageView.load(R.drawable.ic_user_placeholder_high_contrast)
                        } else {
                            imageView.load(imageUrl) {
                                placeholder(R.drawable.ic_user_placeholder_high_contrast)
                            }
                        }
                        mapBinding.ivActivityTypeBorderEnd.tag = item
                    }
                }
            })
            // Builds the message from pushMessage followed by its relative timestamp in
            // parentheses, or an empty string when there is no pushMessage. The first callback
            // sends cheers and the second sends a friend request. The LiveData is cleared after
            // the dialog is shown.
            selectedPublicUser.observe(viewLifecycleOwner, LiveDataObserver { user ->
                if (user != null) {
                    analyticsTracker.logEvent(AnalyticsEvent.CheckinPublicTapAnnotation)
                    alertDialogBridge.showAlertDialog(
                        if (user.pushMessage != null) {
                            "${user.pushMessage} (${user.currentLocationTimestamp?.relativeTime(
                                momentAgoLabel = profileRepository.formatWithLocale("a_moment_ago"),
                                todayLabel = profileRepository.formatWithLocale("date_today"),
                                yesterdayLabel = profileRepository.formatWithLocale("date_yesterday")
                            )})"
                        } else {
                            ""
                        },
                        profileRepository.formatWithLocale("public_checkin_alert_title"),
                        profileRepository.formatWithLocale("friend_action_sheet_send_cheers"),
                        profileRepository.formatWithLocale("public_checkin_alert_cta"),
                        profileRepository.formatWithLocale("cancel"),
                        {
                            viewModel.sendCheers(user)
                        },
                        {
                            viewModel.sendFriendRequest(user)
                        }
                    )
                    selectedPublicUser.clearLiveData()
                }
            })
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The map toolbar and the built-in my-location button are hidden. Moving to the device
        // location is handled by the focusCurrentLocation observer instead.
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.setOnMarkerClickListener(this)

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style))

        // Only REASON_GESTURE sets the flag, so the camera moves this class makes itself never
        // count as the user moving the camera.
        googleMap.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                userMovedCamera = true
            }
        }
        // Assigned before the markers are re-emitted, because refreshMapMarkers and updateCamera
        // do nothing while map is uninitialized.
        this.map = googleMap

        // Re-emit the current markers so that their observers redraw them
        viewModel.mapMarkers.apply {
            if (value != null) value = value
        }

        // Runs after the redraw, so the marker it adds is not removed by that redraw's
        // map.clear().
        focusSelectedMarker()
    }

    override fun onMarkerClick(clickedMarker: Marker): Boolean {
        // Markers whose tag is not a User are ignored. Returning true consumes the click, so the
        // Maps SDK skips its default camera move and info window.
        val user = clickedMarker.tag as? User
        if (user != null) {
            viewModel.onFriendMarkerClick(user)
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )

        // 100 equals REQUEST_CODE_LOCATION, the code requestLocationPermission uses.
        if (requestCode == 100) {
            // The first lambda logs the grant. The second logs the skip, stores the explanation
            // text and shows a dialog whose neutral button opens this app's system details page.
            handlePermissionResult(
                {
                    viewModel.trackEvent(AnalyticsEvent.GrantLocationPermissionTapped)
                },
                {
                    viewModel.trackEvent(AnalyticsEvent.SkipLocationPermissionTapped)
                    viewModel.permissionDescription.value = presenter.formatWithLocale("location_permission_desc")
                    alertDialogBridge.showAlertDialog(
                        presenter.formatWithLocale("error"),
                        presenter.formatWithLocale("location_permission_desc"),
                        neutralText = presenter.formatWithLocale("settings"),
                        negativeText = presenter.formatWithLocale("cancel"),
                        onNeutral = {
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", requireContext().packageName, null)
                                )
                            )
                        }
                    )
                },
                requestCode,
                100,
                grantResults
            )
        }
    }

    /**
     * Includes every marker that has a location, plus the device location when no marker belongs
     * to the current user. For example, friends at A and B with the device at C give bounds
     * covering A, B and C.
     */
    private fun buildBounds(mapMarkers: List<MapMarker>): LatLngBounds {
        val builder = LatLngBounds.Builder()
        mapMarkers.filter { mapMarker ->
            mapMarker.user.currentLocation != null
        }.map { mapMarker ->
            mapMarker.user.currentLocation
        }.forEach { location ->
            if (location != null) {
                builder.include(location.toLatLng())
            }
        }

        if (!containsCurrentUser(mapMarkers)) {
            viewModel.location.value?.let { location ->
                builder.include(location)
            }
        }

        return builder.build()
    }

    /**
     * The User is stored as the marker tag so onMarkerClick can recover it; markers without a
     * location are skipped.
     */
    private fun addUserMarker(mapMarker: MapMarker) {
        val location = mapMarker.user.currentLocation
        if (location != null) {
            this.map.addMarker(
                MarkerOptions()
                    .position(location.toLatLng())
                    .title(null)
                    .snippet(null)
                    .icon(mapMarker.bitmapDescriptor)
            ).tag = mapMarker.user
        }
    }

    private fun addUserMarkers(mapMarkers: List<MapMarker>) {
        mapMarkers.forEach { mapMarker ->
            addUserMarker(mapMarker)
        }
    }

    /**
     * Centers on the selected marker's user and sets both focus flags, so updateCamera will not
     * refit unless shouldRefocus is set. It also adds that marker to the map.
     */
    private fun focusSelectedMarker() {
        if (::map.isInitialized) {
            val mapMarker = viewModel.selectedMapMarker.value
            val location = mapMarker?.user?.currentLocation
            if (mapMarker != null && location != null) {
                this.map.moveCameraTo(location.toLatLng())

                cameraFocused = true
                cameraInitialized = true

                addUserMarker(mapMarker)
            }
        }
    }

    /**
     * Returns true when the list is non-null and every marker is the current user, which includes
     * an empty list. For example, [me] gives true, [me, friend] gives false, and null gives false.
     */
    private fun hasOnlyOtherUsers(mapMarkers: List<MapMarker>?): Boolean {
        return (mapMarkers != null) && mapMarkers.all { mapMarker ->
            mapMarker.user.isCurrentUser
        }
    }

    /**
     * A null list counts as not containing the current user.
     */
    private fun containsCurrentUser(mapMarkers: List<MapMarker>?): Boolean {
        return mapMarkers?.any { mapMarker ->
            mapMarker.user.isCurrentUser
        } ?: false
    }

    /**
     * Works in stages, and a stage returns early when it moves the camera. Stage one fits bounds
     * if not yet initialized or focused and the user has not gestured. Stage two refits or
     * recenters when unfocused or a refocus is pending. Stage three recenters on the device when
     * there are no markers. For example, on the first run with [me, friend], stage one fits both
     * and sets both flags. Later location updates then skip all three stages.
     */
    private fun updateCamera() {
        if (!::map.isInitialized) {
            return
        }

        val mapMarkers = viewModel.mapMarkers.value

        // Both marker checks must pass: a list made up only of current-user markers, or an empty
        // list, falls through to the later stages.
        if ((!cameraInitialized || !cameraFocused) && !userMovedCamera &&
            !mapMarkers.isNullOrEmpty() && !hasOnlyOtherUsers(mapMarkers)
        ) {
            this.map.moveCameraBounds(
                buildBounds(mapMarkers),
                viewWidth,
                viewHeight,
                requireContext().getDimenPx(R.dimen.map_marker_padding)
            )

            // Stage one does not reset shouldRefocus, so a pending refocus survives this fit.
            cameraFocused = true
            cameraInitialized = true

            return
        }

        if (!cameraFocused || shouldRefocus) {
            if (!mapMarkers.isNullOrEmpty() && !hasOnlyOtherUsers(mapMarkers)) {
                this.map.moveCameraBounds(
                    buildBounds(mapMarkers),
                    viewWidth,
                    viewHeight,
                    requireContext().getDimenPx(R.dimen.map_marker_padding)
                )

                shouldRefocus = false
                cameraFocused = true

                return
            }

            // Here every marker is the current user. For example, with [me] the camera centers on
            // the first marker's location and the refocus LiveData is cleared.
            if (hasOnlyOtherUsers(mapMarkers)) {
                mapMarkers?.firstOrNull()?.user?.currentLocation?.let { location ->
                    this.map.moveCameraTo(location.toLatLng())

                    cameraFocused = true
                    shouldRefocus = false

                    viewModel.refocusCamera.clearLiveData()

                    return
                }
            }
        }

        // Runs on every call that reaches it, so each location update recenters the camera until
        // markers arrive or the user gestures. It does not set cameraFocused.
        if ((mapMarkers.isNullOrEmpty()) && !userMovedCamera) {
            viewModel.location.value?.let { location ->
                map.moveCameraTo(location)
            }
        }
    }

    /**
     * Moves the segmented selector to match the type without animation, and skips the call when it
     * is already in place.
     */
    private fun updatePublicCheckInState(checkInType: CheckInType) {
        val mapBinding = (binding as FragmentMapBinding)
        val position = when (checkInType) {
            CheckInType.Public -> mapBinding.sbgCheckin.children.indexOf(mapBinding.sbEveryone)
            else -> mapBinding.sbgCheckin.children.indexOf(mapBinding.sbFriends)
        }
        if (position != mapBinding.sbgCheckin.position) {
            mapBinding.sbgCheckin.setPosition(position, false)
        }
    }

    /**
     * The default check-in type comes from viewModel.checkInType, not mapCheckInType. If either
     * argument is null, nothing is requested; otherwise a CheckInOnboardingAction is passed as the
     * grant handler.
     */
    fun requestLocationPermission(
        activityType: ActivityType?,
        checkInType: CheckInType? = viewModel.checkInType.value
    ) {
        if ((activityType != null) && (checkInType != null)) {
            requestPermissions(
                onGranted = CheckInOnboardingAction(
                    this,
                    checkInType,
                    activityType
                ),
                requestCode = REQUEST_CODE_LOCATION,
                permissions = *arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }

    /**
     * Clears everything, including a marker added by focusSelectedMarker, then redraws from the
     * two lists and reruns the camera logic. For example, in Private mode three public markers are
     * not drawn, only the friends.
     */
    fun refreshMapMarkers(
        mapMarkers: List<MapMarker>? = viewModel.mapMarkers.value,
        selectedMapMarkers: List<MapMarker>? = viewModel.publicMapMarkers.value
    ) {
        if (::map.isInitialized) {
            map.clear()
            // The my-location layer is shown only when no marker is the current user and fine
            // location is granted. The check short-circuits, so the permission is not queried when
            // the current user has a marker.
            map.isMyLocationEnabled = (!containsCurrentUser(mapMarkers)) &&
                    isPermissionGranted(
                        this, Manifest.permission.ACCESS_FINE_LOCATION
                    )
            if (!mapMarkers.isNullOrEmpty()) {
                addUserMarkers(mapMarkers)
            }
            if ((viewModel.mapCheckInType.value == CheckInType.Public) &&
                !selectedMapMarkers.isNullOrEmpty()) {
                addUserMarkers(selectedMapMarkers)
            }
            updateCamera()
        }
    }

    companion object {

        /**
         * Matched in onRequestPermissionsResult by the literal 100.
         */
        private const val REQUEST_CODE_LOCATION = 100
    }
}
