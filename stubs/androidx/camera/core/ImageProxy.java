// Stand-in for CameraX's ImageProxy: one camera frame in YUV_420_888, its planes and size; close() lets the next come.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    PlaneProxy[] getPlanes();
    int getWidth();
    int getHeight();
    @Override void close();

    /**
     * Lacks CameraX's getPixelStride and getFormat.
     */
    interface PlaneProxy {
        ByteBuffer getBuffer();
        int getRowStride();
    }
}
