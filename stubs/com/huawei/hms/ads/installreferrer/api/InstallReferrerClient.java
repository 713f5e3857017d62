// Stand-in for Huawei Ads' install-referrer SDK (not served on Maven Central), which Branch links against:
// there is no Huawei AppGallery here, so a connection reports the feature as not supported and holds no referrer.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    public static final int FEATURE_NOT_SUPPORTED = 2;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Not connected to Huawei AppGallery");
    }

    public void endConnection() {
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
