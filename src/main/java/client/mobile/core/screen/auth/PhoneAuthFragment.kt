/*
 * Runs the avatar step of sign-up. A photo comes in through onActivityResult: a gallery pick or a
 * camera capture is sent to CropActivity. The crop result is stored in this fragment's
 * CameraViewModel, whose observer either uploads it through the shared AuthViewModel or clears
 * avatarUrl. Each avatarUrl change runs AuthRefreshAction. refresh enables Next only while an
 * avatar is set.
 */
package client.mobile.core.screen.auth

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.phone.AuthRefreshAction
import app.auth.phone.uploadAvatar
import app.dopamine.android.R
import app.sybelio.android.binding.ChangePictureOptionsBinding
import app.sybelio.android.binding.FragmentAuthAvatarBinding
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.ui.util.LiveDataObserver
import app.util.IntentArgsBuilder.buildArgsIntent
import app.util.common.createPhotoFile
import app.util.common.formatWithLocale
import app.util.common.handlePermissionResult
import coil.load
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import unnamed.SheetActionClickListener

/**
 * The sign-up avatar step (AuthPage.Avatar): a photo picked from the gallery or taken with the
 * camera is cropped in CropActivity and uploaded; Next saves it, Skip goes on without one.
 */
class PhoneAuthFragment : BaseBindingFragment<FragmentAuthAvatarBinding>() {

    /**
     * Shared with the activity, so the avatar URL and the camera file outlive this step's view.
     * NONE skips locking, because fragment code reads it on the main thread.
     */
    val authViewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(AuthViewModel::class, null, null)
    }

    /**
     * Scoped to this fragment, so the crop result survives configuration changes without being
     * shared with other steps.
     */
    val cameraViewModel: CameraViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CameraViewModel::class.java)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater) =
        FragmentAuthAvatarBinding.inflate(layoutInflater)

    /**
     * The observers use viewLifecycleOwner, so they are dropped with the view and added again when
     * the view is recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        authViewModel.avatarUrl.observe(viewLifecycleOwner, LiveDataObserver { AuthRefreshAction(this).invoke() })
        cameraViewModel.cameraResult.observe(viewLifecycleOwner, LiveDataObserver { uri ->
            if (uri == null) {
                // A null crop result, from the sheet's remove button or a crop without data,
                // clears the avatar URL.
                authViewModel.avatarUrl.value = null
            } else {
                // Launched in the auth view model's scope, so the upload continues even if this
                // view is destroyed.
                authViewModel.launch { authViewModel.uploadAvatar(uri) }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = presenter.formatWithLocale("avatar_title")
        binding.tvNext.text = presenter.formatWithLocale("next")
        binding.tvSkip.text = presenter.formatWithLocale("skip")
        binding.ivAvatar.setOnClickListener { showPictureOptions() }
        binding.tvNext.setOnClickListener { authViewModel.updateAvatar() }
        binding.tvSkip.setOnClickListener { authViewModel.skipUploadAvatar() }
        // Sets the initial avatar and Next state before any avatarUrl change arrives.
        refresh()
    }

    fun refresh() {
        val avatarUrl = authViewModel.avatarUrl.value
        binding.ivAvatar.load(avatarUrl)
        // Next stays disabled until an avatar URL exists: null disables it, and any URL enables
        // it.
        binding.tvNext.isEnabled = avatarUrl != null
    }

    private fun showPictureOptions() {
        val dialog = BottomSheetDialog(requireContext(), R.style.BuddyBottomSheetDialogTheme)
        val options = ChangePictureOptionsBinding.inflate(layoutInflater)
        options.photoLibraryButton.text = presenter.formatWithLocale("photo_library")
        options.takePictureButton.text = presenter.formatWithLocale("take_picture")
        options.resetButton.text = presenter.formatWithLocale("remove_picture")
        options.cancelButton.text = presenter.formatWithLocale("cancel")
        // Each sheet button passes its index, the dialog and this fragment to
        // SheetActionClickListener; indices 0 to 3 follow the button order library, camera,
        // remove, cancel.
        options.photoLibraryButton.setOnClickListener(SheetActionClickListener(0, dialog, this))
        options.takePictureButton.setOnClickListener(SheetActionClickListener(1, dialog, this))
        options.resetButton.setOnClickListener(SheetActionClickListener(2, dialog, this))
        options.cancelButton.setOnClickListener(SheetActionClickListener(3, dialog, this))
        dialog.setContentView(options.root)
        dialog.show()
    }

    fun openCamera() {
        val photoFile = createPhotoFile(requireContext())
        // The file is kept on the shared view model because a camera result carries no data URI;
        // the TAKE_PICTURE branch reads it back.
        authViewModel.file = photoFile
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle the capture intent, nothing is launched, although the empty file
        // has already been created.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            val photoUri = FileProvider.getUriForFile(requireContext(), "app.dopamine.android.fileprovider", photoFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(intent, TAKE_PICTURE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // A gallery pick returns its URI in data; a missing URI ends the flow silently.
            PICK_PICTURE -> data?.data?.let { crop(it) }
            TAKE_PICTURE -> authViewModel.file?.let { crop(Uri.fromFile(it)) }
            // Setting the value triggers the cameraResult observer: a URI is uploaded, and null
            // clears the avatar.
            CROP_PICTURE -> cameraViewModel.cameraResult.value = data?.data
        }
    }

    private fun crop(source: Uri) {
        // Each crop writes to a fresh file, so the camera's source file is not overwritten.
        val output = Uri.fromFile(createPhotoFile(requireContext()))
        val intent = buildArgsIntent(source, output)
            .setComponent(ComponentName(requireContext(), CropActivity::class.java))
        startActivityForResult(intent, CROP_PICTURE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // handlePermissionResult receives OpenCameraAction and an empty callback, along with
        // CAMERA_PERMISSION as the request code to match.
        handlePermissionResult(OpenCameraAction(this), {}, requestCode, CAMERA_PERMISSION, grantResults)
    }

    /** Holds the cropped photo until it is uploaded; the sheet's remove button clears it. */
    class CameraViewModel : ViewModel() {
        @JvmField
        val cameraResult = MutableLiveData<Uri?>()
    }

    companion object {
        const val companionMarker = 0
        /**
         * Each code is distinct, so onActivityResult can route every result by requestCode alone.
         */
        private const val CAMERA_PERMISSION = 401
        private const val TAKE_PICTURE = 402
        private const val PICK_PICTURE = 403
        private const val CROP_PICTURE = 404
    }
}
