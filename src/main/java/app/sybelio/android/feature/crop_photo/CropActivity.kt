/*
 * Shows a square photo-crop screen built on uCrop's crop view. It reads a source and a destination
 * Uri from the launching intent and sets up the toolbar icons. It locks the crop frame to 1:1 with
 * output capped at 512 by 512, then loads the image. Toolbar taps go to two listener classes: one
 * rotates or goes back, and the other starts the crop-and-save and hands the result to
 * CropResultCallback.
 */
package app.sybelio.android.feature.crop_photo

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.ui.util.gone
import app.ui.util.visible
import app.cropphoto.callback.CropResultCallback
import app.sybelio.android.binding.ActivityCropBinding
import app.sybelio.android.binding.ToolbarBinding
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import com.yalantis.ucrop.view.OverlayView
import app.util.common.toBundleKey
import app.util.common.toIntentKey

class CropActivity : BaseBindingActivity<ViewBinding>() {

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        return ActivityCropBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ARG_INDEX is 0, so the source comes from "arg0" and the destination from "arg1". If
        // either is missing, onCreate throws.
        val originImageUri = uriArgument(ARG_INDEX)
        val outputImageUri = uriArgument(ARG_INDEX + 1)
        // The cast succeeds because inflateBinding always returns an ActivityCropBinding, even
        // though the generic type is only ViewBinding.
        val binding = binding as ActivityCropBinding
        binding.toolbar.ivArrowNavigationBack.visible()
        binding.toolbar.ivMenu.gone()
        binding.toolbar.ivNavigation.gone()
        binding.toolbar.ivAddFriend.gone()
        binding.toolbar.ivRotate.visible()
        binding.toolbar.ivCompete.visible()
        // Action code 0 means rotate; code 1, on the back arrow below, means navigate back.
        binding.toolbar.ivRotate.setOnClickListener(CropActionListener(0, binding, this, originImageUri, outputImageUri))
        binding.toolbar.ivCompete.setOnClickListener(CropSaveListener(binding.toolbar, binding, this, originImageUri, outputImageUri))
        binding.toolbar.ivArrowNavigationBack.setOnClickListener(CropActionListener(1, binding, this, originImageUri, outputImageUri))
        // With freestyle mode disabled and a target ratio of 1, the user cannot resize the frame
        // away from a square.
        binding.ucrop.overlayView.freestyleCropMode = OverlayView.FREESTYLE_CROP_MODE_DISABLE
        binding.ucrop.overlayView.setShowCropGrid(true)
        binding.ucrop.cropImageView.targetAspectRatio = 1f
        // Gesture rotation is off, so the only rotation is the toolbar button in 90-degree steps.
        binding.ucrop.cropImageView.isRotateEnabled = false
        binding.ucrop.cropImageView.setMaxResultImageSizeX(512)
        binding.ucrop.cropImageView.setMaxResultImageSizeY(512)
        // The image is loaded after all limits are set, so the crop view starts with the square
        // frame and 512-pixel caps.
        binding.ucrop.cropImageView.setImageUri(originImageUri, outputImageUri)
    }

    // Reads the Uri stored as "arg<index>" in the argument bundle of the launching intent
    private fun uriArgument(index: Int): Uri {
        val argName = with(StringBuilder("arg")) {
            append(index)
            toString()
        }
        // Both the bundle key and the argument name go through toIntentKey/toBundleKey before lookup, so the launching
        // side must store them under the same transformed names.
        return intent.getBundleExtra("key".toIntentKey())?.getParcelable<Uri>(argName.toBundleKey())
            ?: throw NoSuchElementException("There is no argument with index $index")
    }

    /**
     * Maps an integer action to a click behaviour; any value other than 0 or 1 makes the click do
     * nothing.
     */
    private class CropActionListener(
        private val action: Int,
        private val binding: ActivityCropBinding,
        private val activity: CropActivity,
        val originImageUri: Uri,
        val outputImageUri: Uri
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    binding.ucrop.cropImageView.postRotate(90f)
                    // After a quarter turn the image may no longer fill the square, so it is
                    // re-fitted to cover the crop bounds again.
                    binding.ucrop.cropImageView.setImageToWrapCropBounds()
                }
                1 -> {
                    activity.onBackPressed()
                }
            }
        }
    }

    private class CropSaveListener(
        private val toolbar: ToolbarBinding,
        binding: ActivityCropBinding,
        private val activity: CropActivity,
        val originImageUri: Uri,
        val outputImageUri: Uri
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // All three toolbar listeners are removed before saving and are not restored here, so
            // a second save, a rotate or a back tap cannot run during the crop.
            toolbar.ivCompete.setOnClickListener(null)
            toolbar.ivRotate.setOnClickListener(null)
            toolbar.ivArrowNavigationBack.setOnClickListener(null)
            val binding = activity.binding as ActivityCropBinding
            binding.ucrop.cropImageView
                .cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, CropResultCallback(activity))
        }
    }

    companion object {
        private const val ARG_INDEX = 0
    }
}
