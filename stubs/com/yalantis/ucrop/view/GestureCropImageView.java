// Stand-in for uCrop's GestureCropImageView: shows the image so that its crop rect (the largest centred rect of the
// target aspect ratio; there are no gestures) fills the view's crop frame, turns it and saves the crop.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GestureCropImageView extends ImageView {
    private float targetAspectRatio; // 0: the image's own
    private boolean rotateEnabled = true;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private Bitmap bitmap;
    private Uri outputUri;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public float getTargetAspectRatio() { return targetAspectRatio; }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        fit();
    }

    public boolean isRotateEnabled() { return rotateEnabled; }

    /**
     * Stored but without effect in this stub, which handles no touch gestures; in uCrop it enables
     * two-finger rotation.
     */
    public void setRotateEnabled(boolean enabled) { rotateEnabled = enabled; }

    public void setMaxResultImageSizeX(int size) { maxResultImageSizeX = size; }

    public void setMaxResultImageSizeY(int size) { maxResultImageSizeY = size; }

    /**
     * Decodes the full image synchronously and ignores its EXIF orientation in this stub; uCrop
     * loads it in the background, downsampling and applying that orientation.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) throw new IOException("Cannot decode " + imageUri);
            this.outputUri = outputUri;
            show(decoded);
        }
    }

    public void postRotate(float degrees) {
        if (bitmap == null) return;
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        show(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
    }

    /** Nothing to do: the crop rect always lies inside the image. */
    public void setImageToWrapCropBounds() {}

    /**
     * Runs on the caller's thread in this stub and calls back before returning, and it writes no
     * EXIF; uCrop crops in a background task, reports on the main thread and copies EXIF into a
     * JPEG result.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (bitmap == null) {
            callback.onCropFailure(new IllegalStateException("No image loaded"));
            return;
        }
        Rect crop = new Rect();
        centred(bitmap.getWidth(), bitmap.getHeight()).round(crop);
        float scale = 1f;
        if (maxResultImageSizeX > 0) scale = Math.min(scale, (float) maxResultImageSizeX / crop.width());
        if (maxResultImageSizeY > 0) scale = Math.min(scale, (float) maxResultImageSizeY / crop.height());
        int width = Math.max(1, Math.round(crop.width() * scale)), height = Math.max(1, Math.round(crop.height() * scale));
        Bitmap result = Bitmap.createScaledBitmap(
                Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height()), width, height, true);
        try (OutputStream out = "file".equals(outputUri.getScheme()) ? new FileOutputStream(outputUri.getPath())
                : getContext().getContentResolver().openOutputStream(outputUri)) {
            if (!result.compress(format, quality, out)) throw new IOException("Cannot write " + outputUri);
        } catch (Exception e) {
            callback.onCropFailure(e);
            return;
        }
        callback.onBitmapCropped(outputUri, crop.left, crop.top, width, height);
    }

    /** The crop frame in view coordinates. */
    RectF getCropFrame() { return centred(getWidth(), getHeight()); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void show(Bitmap image) {
        bitmap = image;
        setImageBitmap(image);
        fit();
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        Matrix matrix = new Matrix();
        matrix.setRectToRect(centred(bitmap.getWidth(), bitmap.getHeight()), getCropFrame(), Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);
    }

    /** The largest rect of the target aspect ratio centred in width x height. */
    private RectF centred(float width, float height) {
        float ratio = targetAspectRatio > 0 ? targetAspectRatio
                : bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : width / height;
        float w = Math.min(width, height * ratio), h = w / ratio;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }
}
