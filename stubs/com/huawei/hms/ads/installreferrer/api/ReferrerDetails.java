// Stand-in for Huawei's install-referrer details (see InstallReferrerClient); never handed out here.
package com.huawei.hms.ads.installreferrer.api;

public class ReferrerDetails {
    public String getInstallReferrer() {
        return null;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0;
    }
}
