// Stand-in for CameraX's PreviewView: a frame that shows the camera's latest frame (there is no real camera).
package androidx.camera.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    /**
     * CameraX's PreviewView also has a Context-only constructor.
     */
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return frame -> setBackground(new BitmapDrawable(getResources(), frame));
    }
}
