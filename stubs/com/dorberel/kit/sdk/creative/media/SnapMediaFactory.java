// Stand-in for Snap Kit's SnapMediaFactory.
package com.dorberel.kit.sdk.creative.media;

import java.io.File;

public final class SnapMediaFactory {
    public SnapSticker getSnapStickerFromFile(File file) { return new SnapSticker(file); }

    public SnapPhotoFile getSnapPhotoFromFile(File file) { return new SnapPhotoFile(file); }
}
