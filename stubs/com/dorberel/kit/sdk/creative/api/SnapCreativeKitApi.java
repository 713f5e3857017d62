// Stand-in for Snap Kit's SnapCreativeKitApi: there is no Snapchat app to hand the content to, so it is only logged.
package com.dorberel.kit.sdk.creative.api;

import android.util.Log;
import com.dorberel.kit.sdk.creative.models.SnapContent;

public final class SnapCreativeKitApi {
    public void send(SnapContent content) {
        Log.i("SnapCreativeKitApi", "send " + content.getClass().getSimpleName() + " " + content.getAttachmentUrl());
    }
}
