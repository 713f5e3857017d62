/*
 * Shows the user's display name and QR bitmap from QRViewModel and turns QR codes read by the back
 * camera into friend requests. The camera starts only once camera permission is granted, through
 * the requestPermissions callback or through onRequestPermissionsResult. startCamera then binds a
 * preview and a frame analyzer to the view's lifecycle. Each frame goes through readQrCode; text
 * equal to lastCode is dropped, and new text reaches onCodeScanned. A sendResult value logs an
 * analytics event and switches the shared MainViewModel to the Friends page.
 */
package app.friend.request

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.sybelio.android.binding.CameraScreenBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.qr.QRViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.ui.util.LiveDataObserver
import app.util.common.requestPermissions
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The QR page: my code to show, and the camera that reads a friend's code, whose user gets a friend request. */
class QrScanFragment : BaseBindingFragment<CameraScreenBinding>() {
    /**
     * Obtained through Koin's sharedViewModel, so this is the instance scoped to the hosting
     * activity, the one whose page this fragment sets.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * Scoped to this fragment; it supplies the user, the QR bitmap, the send result and errors.
     */
    private val qrViewModel: QRViewModel by viewModel()
    /**
     * Text of the most recently read code. Only that one value is remembered, so reading A, then
     * B, then A again passes A to onCodeScanned twice.
     */
    private var lastCode: String? = null

    override fun inflateBinding(layoutInflater: LayoutInflater) = CameraScreenBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qrViewModel.userLiveData.observe(viewLifecycleOwner) { binding.title.text = it.displayName }
        qrViewModel.qrBitmapLiveData.observe(viewLifecycleOwner) { binding.leftImage.setImageBitmap(it) }
        // Any emitted value counts as success: the event is tracked first, then the page is
        // switched.
        qrViewModel.sendResult.observe(viewLifecycleOwner) {
            mainViewModel.trackEvent(AnalyticsEvent.AddedFriendViaQRCode)
            mainViewModel.page.value = Page.Friends
        }
        // Errors from QRViewModel go to the shared MainViewModel's onError, wrapped in
        // LiveDataObserver.
        qrViewModel.generalError.observe(viewLifecycleOwner, LiveDataObserver(mainViewModel::onError))
        // Asked on every view creation, with startCamera as the granted callback;
        // onRequestPermissionsResult matches the same request code.
        requestPermissions(onGranted = ::startCamera, requestCode = PERMISSION_CAMERA_REQUEST_CODE, permissions = *arrayOf(Manifest.permission.CAMERA))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults gives null from firstOrNull, so the camera stays off. Only the
        // first result is checked because only one permission is asked for.
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startCamera()
    }

    /** Binds the camera to the page's view: its preview in the PreviewView, and each frame read for a QR code. */
    private fun startCamera() {
        // The provider listener and the analyzer both run on this main-thread executor. So
        // lastCode is only read and written on the main thread, and each frame is decoded there
        // too.
        val executor = ContextCompat.getMainExecutor(requireContext())
        // getInstance returns a future. The provider is used only inside the listener, once the
        // future has completed, so get() there does not block.
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            val preview = Preview.Builder().build().apply { setSurfaceProvider(binding.preview.surfaceProvider) }
            val analysis = ImageAnalysis.Builder().build().apply {
                // A code is taken once: the frames that show it again are skipped.
                setAnalyzer(executor) { image -> readQrCode(image)?.takeIf { it != lastCode }?.let { lastCode = it; onCodeScanned(it) } }
            }
            // Binding to viewLifecycleOwner ties the camera to this view: when the view is
            // destroyed, CameraX unbinds both use cases.
            providerFuture.get().bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }, executor)
    }

    /** The text of the QR code in the frame's luminance (Y) plane, or null when it shows none. */
    private fun readQrCode(image: ImageProxy): String? = image.use {
        // Plane 0 of a YUV frame holds its luminance, which is all the QR reader needs.
        val plane = it.planes[0]
        // Copies the remaining bytes of the plane's buffer; get advances the buffer's position.
        val bytes = ByteArray(plane.buffer.remaining()).also { bytes -> plane.buffer.get(bytes) }
        // The row stride, which padding can make larger than the width, is used as the data width,
        // and the crop keeps the left width columns. A 640x480 frame with a 704-byte stride is
        // read as 704 by 480 and cropped to 640 by 480.
        val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, it.height, 0, 0, it.width, it.height, false)
        // ReaderException covers frames with no code or a code that fails to decode; these give
        // null, so the analyzer moves on. image.use closes the frame on every path, which CameraX
        // needs before it delivers the next frame.
        try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
    }

    /** A code the camera read: its content is the user name id of the friend to ask. */
    fun onCodeScanned(content: String) {
        // Runs in a coroutine launched from qrViewModel, given the view model and the scanned
        // text.
        qrViewModel.launch { SendFriendRequestCoroutine(qrViewModel, content).run() }
    }

    /**
     * Pops this page off the parent's back stack itself and returns true.
     */
    override fun isDismissible(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    private companion object {
        /**
         * Ties the camera permission request to its result in onRequestPermissionsResult.
         */
        const val PERMISSION_CAMERA_REQUEST_CODE = 301
    }
}
