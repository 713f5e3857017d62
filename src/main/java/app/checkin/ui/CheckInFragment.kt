/*
 * Runs the check-in screen. The user picks an activity type, can write a caption and take a photo,
 * and then starts a check-in through the activity-scoped MainViewModel. The custom activity-types
 * view reports taps and edits through callbacks set in onViewCreated. LiveData observers added in
 * onActivityCreated push the item list and the public/private check-in type into that view. The
 * shared MainControlsViewModel owns the call-to-action button: its ctaVisible signal either closes
 * the caption keyboard or starts a check-in, and its ctaText follows the caption's focus.
 */
package app.checkin.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.sybelio.android.binding.FragmentCheckInBinding
import app.ui.util.LiveDataObserver
import app.ui.util.hideKeyboard
import app.ui.util.inputtedText
import app.util.common.clearLiveData
import app.util.common.createPhotoFile
import app.util.common.handlePermissionResult
import app.util.common.isPermissionGranted
import app.util.common.requestPermissions
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog
import coil.load
import coil.transform.RoundedCornersTransformation
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CheckInFragment : BaseBindingFragment<FragmentCheckInBinding>() {

    /**
     * The request codes keep the two permission flows and the camera result apart in
     * onRequestPermissionsResult and onActivityResult, so their values must stay distinct.
     */
    companion object {
        private const val PERMISSION_LOCATION_REQUEST_CODE = 100
        private const val PERMISSION_CAMERA_REQUEST_CODE = 101
        private const val ACTION_IMAGE_CAPTURED = 102
    }

    /**
     * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity
     * and shared with other fragments there. This is how the CTA signals and the photo path reach
     * this fragment.
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()
    private val mainControlsViewModel by sharedViewModel<MainControlsViewModel>()

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentCheckInBinding =
        FragmentCheckInBinding.inflate(layoutInflater)

    /**
     * Creates the target file first and stores it in MainViewModel, so onActivityResult can find
     * it after the camera app returns. If no activity can handle the capture intent, nothing is
     * launched, but the file is still stored.
     */
    private fun launchCamera() {
        val context = requireContext()
        val photoFile = createPhotoFile(context)
        mainViewModel.photoFile = photoFile

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            // The camera app writes to a content URI from the FileProvider rather than a raw file
            // path. The authority string must match the provider declared for the app.
            val photoURI = FileProvider.getUriForFile(
                requireContext(),
                "app.dopamine.android.fileprovider",
                photoFile
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(intent, ACTION_IMAGE_CAPTURED)
        }
    }

    /**
     * The observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
     * again for a new view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mainViewModel.activityTypeItems
            .observe(viewLifecycleOwner, LiveDataObserver { activityTypes ->
                binding.activityTypesView.updateActivityTypeItems(activityTypes)
            })

        mainViewModel.checkInType
            .observe(viewLifecycleOwner, LiveDataObserver(binding.activityTypesView::updatePublicCheckInState))

        mainControlsViewModel.ctaVisible
            .observe(viewLifecycleOwner, LiveDataObserver {
                // Each non-null ctaVisible value is one CTA press. While the caption has focus the
                // CTA reads ok (see the focus listener), so the press only closes the keyboard.
                // Otherwise it checks in with the activity type that is currently active.
                if (it != null) {
                    if (binding.etCaption.hasFocus()) {
                        binding.etCaption.clearFocus()
                        hideKeyboard()
                    } else {
                        val activityItem = binding.activityTypesView.findActiveActivityTypeItem()
                        checkInWithLocation(activityItem?.activityType, binding.activityTypesView.currentCheckInType)
                    }
                    // Resets the signal after each handled press, so a later re-delivery of the
                    // same value does not start a second check-in.
                    mainControlsViewModel.ctaVisible.clearLiveData()
                }
            })
    }

    /**
     * Does nothing when no activity type is selected. Location permission is requested first. Once
     * it is granted, an Undefined check-in type opens a choice dialog: the answer is tracked,
     * saved through checkInWithType and used for this check-in. Any other type starts the check-in
     * directly. The caption is read when the check-in starts.
     */
    private fun checkInWithLocation(activityType: ActivityType?, checkInType: CheckInType) {
        if (activityType != null) {
            requestPermissions(this, ifGranted = {
                if (checkInType == CheckInType.Undefined) {
                    alertDialogBridge.showAlertDialog(
                        title = presenter.formatWithLocale("public_checkin_onboarding_title"),
                        message = presenter.formatWithLocale("public_checkin_onboarding_message"),
                        positiveText = presenter.formatWithLocale("public_checkin_onboarding_public"),
                        negativeText = presenter.formatWithLocale("public_checkin_onboarding_private"),
                        onPositive = {
                            mainViewModel.trackEvent(AnalyticsEvent.PublicCheckInOnboardingTrue)
                            mainViewModel.checkInWithType(CheckInType.Public)
                            mainViewModel.startCheckIn(activityType, CheckInType.Public, binding.etCaption.inputtedText())
                        },
                        onNegative = {
                            mainViewModel.trackEvent(AnalyticsEvent.PublicCheckInOnboardingFalse)
                            mainViewModel.checkInWithType(CheckInType.Private)
                            mainViewModel.startCheckIn(activityType, CheckInType.Private, binding.etCaption.inputtedText())
                        }
                    )
                } else {
                    mainViewModel.startCheckIn(activityType, checkInType, binding.etCaption.inputtedText())
                }
            },
            requestCode = PERMISSION_LOCATION_REQUEST_CODE,
            permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ))

        }
    }

    /**
     * resultCode is not checked. A capture counts only if the photo file has a non-zero length,
     * and File.length() returns 0 for a missing file. Any other outcome clears the stored path, so
     * a later check-in does not pick up a stale file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ACTION_IMAGE_CAPTURED -> {
                val photoFile = mainViewModel.photoFile
                if ((photoFile?.length() ?: 0L) > 0L) {
                    binding.layoutCamera.ivPreview.load(photoFile) {
                        // 8dp corner radius in pixels
                        val radius = requireContext().resources.displayMetrics.density * 8f
                        // For example, a display density of 2.0 gives a 16-pixel radius on all
                        // four corners.
                        transformations(RoundedCornersTransformation(radius, radius, radius, radius))
                    }
                } else {
                    mainViewModel.photoFile = null
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Runs after the system permission dialog. The camera opens only if CAMERA is now
            // granted; otherwise the tap has no further effect.
            PERMISSION_CAMERA_REQUEST_CODE -> {
                if (isPermissionGranted(Manifest.permission.CAMERA)) {
                    launchCamera()
                }
            }

            // A grant here only logs an analytics event. A denial logs a different event, stores
            // the explanation text in permissionDescription and shows a dialog whose positive
            // button opens this app's system settings page.
            PERMISSION_LOCATION_REQUEST_CODE -> {
                handlePermissionResult(
                    this,
                    ifGranted = {
                        mainViewModel.trackEvent(AnalyticsEvent.GrantLocationPermissionTapped)
                    },
                    ifDenied = {
                        mainViewModel.trackEvent(AnalyticsEvent.SkipLocationPermissionTapped)
                        mainViewModel.permissionDescription.value = presenter.formatWithLocale("location_permission_desc")

                        alertDialogBridge.showAlertDialog(
                            title = presenter.formatWithLocale("error"),
                            message = presenter.formatWithLocale("location_permission_desc"),
                            positiveText = presenter.formatWithLocale("settings"),
                            negativeText = presenter.formatWithLocale("cancel"),
                            onPositive = {
                                // Opens this app's system settings page
                                val context = requireActivity()
                                context.startActivity(
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", context.packageName, null)
                                    )
                                )
                            }
                        )
                    },
                    requestCode = requestCode,
                    allowedCode = PERMISSION_LOCATION_REQUEST_CODE,
                    grantResults = grantResults
                )
            }
        }
    }

    /**
     * Sets up the view's listeners and localized texts. This runs before onActivityCreated, so the
     * callbacks exist before the observers start feeding data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the camera area asks for CAMERA. When the system dialog is needed,
        // onRequestPermissionsResult launches the camera once the permission is granted.
        binding.layoutCamera.root.setOnClickListener {
            requestPermissions(
                this,
                ifGranted = {
                    launchCamera()
                },
                requestCode = PERMISSION_CAMERA_REQUEST_CODE,
                permissions = arrayOf(Manifest.permission.CAMERA)
            )
        }

        binding.layoutCamera.tvCameraDescription.text = presenter.formatWithLocale("add_photo")
        binding.etCaption.hint = presenter.formatWithLocale("write_a_caption")
        binding.tvCheckInDescription.text = presenter.formatWithLocale("checkin_onboarding")

        // Looks up an activity type by id in the latest item list and skips items that are not
        // Data. It returns null when the list has not loaded yet or no item matches.
        binding.activityTypesView.onFindActivityCallback = { activityTypeId ->
            mainViewModel.activityTypeItems.value?.filterIsInstance<ActivityTypeItem.Data>()
                ?.firstOrNull { it.activityType.id == activityTypeId }
        }

        // Opens a single-line text prompt with the current name as the hint. The message puts the
        // share caption into the [message] placeholder. Saving passes the raw input to
        // changeCustomActivityName; cancel does nothing.
        binding.activityTypesView.onEditActivityTypeListener = { activityTypeItem ->
            alertDialogBridge.showTextInputDialog(
                title = presenter.formatWithLocale("change_activity_name_title"),
                content = presenter.formatWithLocale("change_activity_name_message", "[message]" to mainViewModel.getShareCaption(activityTypeItem.activityType)),
                hint = activityTypeItem.activityType.name,
                positiveBtnText = presenter.formatWithLocale("save"),
                negativeBtnText = presenter.formatWithLocale("cancel"),
                singleLine = true,
                onPositive = { input ->
                    mainViewModel.changeCustomActivityName(activityTypeItem.activityType, input)
                },
                onNegative = null
            )
        }

        // Switches the shared CTA label between ok and the check-in text. The ctaVisible observer
        // uses the same focus state to decide what a press means.
        binding.etCaption.setOnFocusChangeListener { _, hasFocus ->
            mainControlsViewModel.ctaText.value = presenter.formatWithLocale(if (hasFocus) "ok" else "checkin_cta")
        }

        binding.activityTypesView.onCheckInTypeListener = { checkInType ->
            mainViewModel.checkInWithType(checkInType)
        }

        binding.activityTypesView.onCheckInListener = { activityType, checkInType ->
            checkInWithLocation(activityType, checkInType)
        }
    }

    /**
     * Pops this fragment off the parent back stack as a side effect and always returns true.
     */
    override fun isDismissible(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}

/**
 * Adapts the imported extension to a plain call that takes the fragment, spreading the array into
 * its vararg permissions.
 */
private fun requestPermissions(fragment: Fragment, ifGranted: () -> Unit, requestCode: Int, permissions: Array<String>) =
    fragment.requestPermissions(onGranted = ifGranted, requestCode = requestCode, permissions = *permissions)

/**
 * Forwards to the imported extension with the arguments in the same order.
 */
private fun handlePermissionResult(
    fragment: Fragment,
    ifGranted: () -> Unit,
    ifDenied: () -> Unit,
    requestCode: Int,
    allowedCode: Int,
    grantResults: IntArray
) = fragment.handlePermissionResult(ifGranted, ifDenied, requestCode, allowedCode, grantResults)

/**
 * Lets a fragment check a permission on itself by passing this to the two-argument helper.
 */
private fun Fragment.isPermissionGranted(permission: String) = isPermissionGranted(this, permission)
