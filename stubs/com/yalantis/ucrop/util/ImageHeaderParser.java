// Stand-in for uCrop's ImageHeaderParser: copies the orientation and the new size into the saved image's EXIF.
package com.yalantis.ucrop.util;

import android.util.Log;
import androidx.exifinterface.media.ExifInterface;
import java.io.IOException;

public final class ImageHeaderParser {
    private ImageHeaderParser() {}

    public static void copyExif(ExifInterface originalExif, int width, int height, String imageOutputPath) {
        try {
            ExifInterface newExif = new ExifInterface(imageOutputPath);
            // Copies only orientation, unlike uCrop, which also copies date, camera and GPS tags.
            String orientation = originalExif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation != null) newExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
            newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));
            newExif.saveAttributes();
        } catch (IOException e) {
            Log.d("ImageHeaderParser", "copyExif", e);
        }
    }
}
