/*
 * Turns the outcome of a uCrop bitmap crop into CropActivity's result. On success or failure it
 * calls gone() on the crop content root, sets a result code and finishes the activity.
 */
package app.cropphoto.callback

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import app.sybelio.android.binding.ActivityCropBinding
import app.sybelio.android.feature.crop_photo.CropActivity
import app.ui.util.gone
import com.yalantis.ucrop.callback.BitmapCropCallback

class CropResultCallback(private val activity: CropActivity) : BitmapCropCallback {

    override fun onBitmapCropped(
        resultUri: Uri,
        offsetX: Int,
        offsetY: Int,
        imageWidth: Int,
        imageHeight: Int,
    ) {
        with((activity.binding as ActivityCropBinding).content) { root.gone() }
        // The caller gets the cropped image only through this intent's data URI, and only with
        // RESULT_OK.
        activity.setResult(RESULT_OK, Intent().setData(resultUri))
        activity.finish()
    }

    override fun onCropFailure(t: Throwable) {
        with((activity.binding as ActivityCropBinding).content) { root.gone() }
        // No intent is attached, so a failed crop reaches the caller as RESULT_CANCELED with no
        // URI.
        activity.setResult(RESULT_CANCELED)
        activity.finish()
    }
}
