// Stand-in for Snap Kit's SnapContent, the base of what Creative Kit sends.
package com.dorberel.kit.sdk.creative.models;

public abstract class SnapContent {
    private String attachmentUrl;

    public abstract java.io.File getMediaFile();

    public String getAttachmentUrl() { return attachmentUrl; }

    public void setAttachmentUrl(String attachmentUrl) { this.attachmentUrl = attachmentUrl; }
}
