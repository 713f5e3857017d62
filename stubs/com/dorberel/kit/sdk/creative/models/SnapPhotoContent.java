// Stand-in for Snap Kit's SnapPhotoContent.
package com.dorberel.kit.sdk.creative.models;

import com.dorberel.kit.sdk.creative.media.SnapPhotoFile;

public final class SnapPhotoContent extends SnapContent {
    public final SnapPhotoFile photo;

    public SnapPhotoContent(SnapPhotoFile photo) { this.photo = photo; }

    @Override
    public java.io.File getMediaFile() { return photo.file; }
}
