package app.friend.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.sybelio.android.binding.CameraScreenBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.qr.QRViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The QR page: my code to show, and the camera that reads a friend's code, whose user gets a friend request. */
class QrScanFragment : BaseBindingFragment<CameraScreenBinding>() {
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val qrViewModel: QRViewModel by viewModel()

    override fun inflateBinding(layoutInflater: LayoutInflater) = CameraScreenBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qrViewModel.userLiveData.observe(viewLifecycleOwner) { binding.title.text = it.displayName }
        qrViewModel.qrBitmapLiveData.observe(viewLifecycleOwner) { binding.leftImage.setImageBitmap(it) }
        qrViewModel.sendResult.observe(viewLifecycleOwner) {
            mainViewModel.trackEvent(AnalyticsEvent.AddedFriendViaQRCode)
            mainViewModel.page.value = Page.Friends
        }
    }

    /** A code the camera read: its content is the user name id of the friend to ask. */
    fun onCodeScanned(content: String) {
        qrViewModel.launch { SendFriendRequestCoroutine(qrViewModel, content).run() }
    }
}
