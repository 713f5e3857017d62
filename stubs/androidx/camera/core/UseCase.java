// Stand-in for CameraX's UseCase: what a bound camera hands its frames to (here a picture, see ProcessCameraProvider).
package androidx.camera.core;

import android.graphics.Bitmap;

public abstract class UseCase {
    /** Called on the main thread with each frame while the bound owner is started. */
    public abstract void onFrame(Bitmap frame);
}
