// Stand-in for Huawei Ads' install-referrer SDK (not served on Maven Central), which Branch links against:
// on this JVM Branch's session start would fail without it. See InstallReferrerClient.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
