// Stand-in for CameraX's CameraXConfig (the served CameraX needs a newer kotlinx-coroutines; no camera here).
package androidx.camera.core;

public final class CameraXConfig {
    /**
     * Carries no options, unlike CameraX's.
     */
    public CameraXConfig() {}

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
