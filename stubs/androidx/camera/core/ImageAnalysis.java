// Stand-in for CameraX's ImageAnalysis: each frame goes to the analyzer on its executor as a YUV_420_888 ImageProxy
// (Y from the picture's colours, U and V grey), and frames that come before the last one is closed are dropped, as the
// real default STRATEGY_KEEP_ONLY_LATEST does.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private Executor executor;
    private Analyzer analyzer;
    private boolean open;

    private ImageAnalysis() {}

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override public void onFrame(Bitmap frame) {
        if (analyzer == null || open) return;
        open = true;
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] y = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            y[i] = (byte) ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
        }
        byte[] chroma = new byte[(width / 2) * (height / 2)];
        Arrays.fill(chroma, (byte) 128);
        ImageProxy.PlaneProxy[] planes = {plane(y, width), plane(chroma, width / 2), plane(chroma.clone(), width / 2)};
        Analyzer target = analyzer;
        executor.execute(() -> target.analyze(new ImageProxy() {
            @Override public PlaneProxy[] getPlanes() { return planes; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public void close() { open = false; }
        }));
    }

    /**
     * Packed rows: the stride is the width, while CameraX planes may pad rows beyond it.
     */
    private static ImageProxy.PlaneProxy plane(byte[] bytes, int rowStride) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new ImageProxy.PlaneProxy() {
            @Override public ByteBuffer getBuffer() { return buffer; }
            @Override public int getRowStride() { return rowStride; }
        };
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        /**
         * Takes no settings; CameraX's builder sets resolution, backpressure and format first.
         */
        public ImageAnalysis build() { return new ImageAnalysis(); }
    }
}
