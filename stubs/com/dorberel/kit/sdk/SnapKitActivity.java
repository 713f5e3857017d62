// Stand-in for Snap Kit's SnapKitActivity, the activity Snapchat's redirect opens: it redeems the code the redirect
// carries, completing the token grant AuthTokenManager.startTokenGrant began.
package com.dorberel.kit.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class SnapKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redeem(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        redeem(intent);
    }

    private void redeem(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // The code is checked locally; Snap Kit trades it with its server for a token.
        if (data != null) SnapLogin.getAuthTokenManager(this).redeem(data.getQueryParameter("code"));
    }
}
