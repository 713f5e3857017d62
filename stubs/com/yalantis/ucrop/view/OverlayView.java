// Stand-in for uCrop's OverlayView: outlines the crop frame, with a 3x3 grid if asked. The frame is fixed (no gestures).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {
    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private boolean showCropGrid = true;
    GestureCropImageView cropImageView;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getFreestyleCropMode() { return freestyleCropMode; }

    /**
     * Stored only; the frame here never moves, whereas uCrop's freestyle modes let the user resize
     * it.
     */
    public void setFreestyleCropMode(int mode) { freestyleCropMode = mode; }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws no dimmed area outside the frame, as uCrop's overlay does.
        if (cropImageView == null) return;
        RectF frame = cropImageView.getCropFrame();
        canvas.drawRect(frame, paint);
        for (int i = 1; showCropGrid && i < 3; i++) {
            float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
            canvas.drawLine(x, frame.top, x, frame.bottom, paint);
            canvas.drawLine(frame.left, y, frame.right, y, paint);
        }
    }
}
