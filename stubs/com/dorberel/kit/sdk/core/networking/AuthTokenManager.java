// Stand-in for Snap Kit's AuthTokenManager: startTokenGrant plays Snapchat approving at once, answering by opening
// the app's redirect link <package>://snap-kit/oauth2?code=...; SnapKitActivity redeems that code for a new random
// user id, kept in the app's preferences until clearToken.
package com.dorberel.kit.sdk.core.networking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import com.dorberel.kit.sdk.core.controller.LoginStateController;
import java.util.UUID;

public final class AuthTokenManager {
    private static final String KEY = "user_id";
    private final Context context;
    private final SharedPreferences prefs;
    private final LoginStateController controller;
    private String pendingCode;

    public AuthTokenManager(Context context, LoginStateController controller) {
        this.context = context;
        prefs = context.getSharedPreferences("snap_kit", Context.MODE_PRIVATE);
        this.controller = controller;
    }

    /**
     * Opens the app's own redirect at once; Snap Kit first sends the user to Snapchat or a browser
     * to approve.
     */
    public void startTokenGrant() {
        pendingCode = UUID.randomUUID().toString();
        String app = context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app + "://snap-kit/oauth2?code=" + pendingCode))
                .setPackage(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Completes the grant when [code] is the one the last startTokenGrant handed out; otherwise the login fails. */
    public void redeem(String code) {
        if (code != null && code.equals(pendingCode)) {
            pendingCode = null;
            // The id is random, not taken from a server reply.
            prefs.edit().putString(KEY, UUID.randomUUID().toString()).apply();
            controller.notifyLoginSucceeded();
        } else {
            controller.notifyLoginFailed();
        }
    }

    public void clearToken() {
        boolean wasLoggedIn = isUserLoggedIn();
        prefs.edit().remove(KEY).apply();
        if (wasLoggedIn) controller.notifyLogout();
    }

    public boolean isUserLoggedIn() { return getUserId() != null; }

    public String getUserId() { return prefs.getString(KEY, null); }
}
