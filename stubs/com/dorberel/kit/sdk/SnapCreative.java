// Stand-in for Snap Kit's Creative Kit entry point.
package com.dorberel.kit.sdk;

import android.content.Context;
import com.dorberel.kit.sdk.creative.api.SnapCreativeKitApi;
import com.dorberel.kit.sdk.creative.media.SnapMediaFactory;

public final class SnapCreative {
    private SnapCreative() {}

    public static SnapMediaFactory getMediaFactory(Context context) { return new SnapMediaFactory(); }

    public static SnapCreativeKitApi getApi(Context context) { return new SnapCreativeKitApi(context); }
}
