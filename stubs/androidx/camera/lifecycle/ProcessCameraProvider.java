// Stand-in for CameraX's ProcessCameraProvider. The camera is a device: this one sees the picture it is pointed at
// (pointAt, e.g. by a test; at first nothing) and, while a bound lifecycle owner is started, hands that picture on as
// a frame ten times a second to the bound use cases, on the main thread; the owner's destruction unbinds them.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private static volatile Bitmap picture;

    private ProcessCameraProvider() {}

    /** Points the camera at [picture]; null points it at nothing, which gives no frames. */
    public static void pointAt(Bitmap picture) { ProcessCameraProvider.picture = picture; }

    /**
     * The future is already done and runs each listener at once on its executor; CameraX's
     * completes only after the camera is initialised.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
            @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
            @Override public boolean isCancelled() { return false; }
            @Override public boolean isDone() { return true; }
            @Override public ProcessCameraProvider get() { return INSTANCE; }
            @Override public ProcessCameraProvider get(long timeout, TimeUnit unit) { return INSTANCE; }
        };
    }

    /**
     * Returns nothing, unlike CameraX, whose bindToLifecycle returns the bound Camera.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        Handler main = new Handler(Looper.getMainLooper());
        Timer timer = new Timer("camera", true);
        timer.schedule(new TimerTask() {
            @Override public void run() {
                Bitmap frame = picture;
                if (frame != null) main.post(() -> {
                    if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        for (UseCase useCase : useCases) useCase.onFrame(frame);
                    }
                });
            }
        }, 0, 100);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) timer.cancel();
        });
    }
}
