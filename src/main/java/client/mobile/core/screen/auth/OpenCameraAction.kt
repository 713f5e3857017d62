/*
 * Wraps openCamera as a no-argument function, so it can be passed as a permission callback.
 */
package client.mobile.core.screen.auth

/**
 * Opens the camera on the avatar step once the camera permission is granted.
 */
class OpenCameraAction(private val fragment: PhoneAuthFragment) : () -> Unit {
    override fun invoke() {
        fragment.openCamera()
    }
}
