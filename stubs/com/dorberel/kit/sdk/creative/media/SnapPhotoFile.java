// Stand-in for Snap Kit's SnapPhotoFile.
package com.dorberel.kit.sdk.creative.media;

import java.io.File;

public final class SnapPhotoFile {
    public final File file;

    SnapPhotoFile(File file) { this.file = file; }
}
