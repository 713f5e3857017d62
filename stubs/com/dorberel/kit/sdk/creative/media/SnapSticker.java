// Stand-in for Snap Kit's SnapSticker: a sticker image with its size, place and turn.
package com.dorberel.kit.sdk.creative.media;

import java.io.File;

public final class SnapSticker {
    public final File file;
    private float widthDp, heightDp, posX, posY, rotationDegreesClockwise;

    SnapSticker(File file) { this.file = file; }

    public void setWidthDp(float widthDp) { this.widthDp = widthDp; }

    public void setHeightDp(float heightDp) { this.heightDp = heightDp; }

    public void setPosX(float posX) { this.posX = posX; }

    public void setPosY(float posY) { this.posY = posY; }

    public void setRotationDegreesClockwise(float degrees) { rotationDegreesClockwise = degrees; }
}
