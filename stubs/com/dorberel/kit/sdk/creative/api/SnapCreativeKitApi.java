// Stand-in for Snap Kit's SnapCreativeKitApi: hands the content's image file and its attachment link to the
// Snapchat app (com.dorberel.android) as a share intent.
package com.dorberel.kit.sdk.creative.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import com.dorberel.kit.sdk.creative.models.SnapContent;

public final class SnapCreativeKitApi {
    private final Context context;

    public SnapCreativeKitApi(Context context) { this.context = context.getApplicationContext(); }

    public void send(SnapContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.dorberel.android").setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(content.getMediaFile()))
            .putExtra("attachmentUrl", content.getAttachmentUrl())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i("SnapCreativeKitApi", "no Snapchat app for " + content.getAttachmentUrl());
        }
    }
}
