// Stand-in for CameraX's Preview: each frame goes to the surface provider (a PreviewView shows it).
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {}

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) { this.surfaceProvider = surfaceProvider; }

    @Override public void onFrame(Bitmap frame) {
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested(frame);
    }

    /** Where the preview is drawn; the stand-in's request is the frame itself. */
    public interface SurfaceProvider {
        void onSurfaceRequested(Bitmap frame);
    }

    public static final class Builder {
        /**
         * No setters here; CameraX's builder takes target resolution and rotation.
         */
        public Preview build() { return new Preview(); }
    }
}
