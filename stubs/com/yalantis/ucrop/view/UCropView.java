// Stand-in for uCrop's UCropView: the image to crop under the overlay that frames the crop.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ignores attrs here; uCrop applies its styled crop attributes to both children.
        cropImageView = new GestureCropImageView(context, null);
        overlayView = new OverlayView(context, null);
        overlayView.cropImageView = cropImageView;
        addView(cropImageView);
        addView(overlayView);
    }

    public GestureCropImageView getCropImageView() { return cropImageView; }

    public OverlayView getOverlayView() { return overlayView; }
}
