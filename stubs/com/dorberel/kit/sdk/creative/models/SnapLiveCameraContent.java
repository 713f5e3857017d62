// Stand-in for Snap Kit's SnapLiveCameraContent: opens the camera with a sticker on top.
package com.dorberel.kit.sdk.creative.models;

import com.dorberel.kit.sdk.creative.media.SnapSticker;

public final class SnapLiveCameraContent extends SnapContent {
    private SnapSticker snapSticker;

    public void setSnapSticker(SnapSticker snapSticker) { this.snapSticker = snapSticker; }

    @Override
    public java.io.File getMediaFile() { return snapSticker.file; }
}
