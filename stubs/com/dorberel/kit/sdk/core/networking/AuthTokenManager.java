// Stand-in for Snap Kit's AuthTokenManager: the token grant succeeds at once with a new random user id, kept in
// the app's preferences until clearToken.
package com.dorberel.kit.sdk.core.networking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.dorberel.kit.sdk.core.controller.LoginStateController;
import java.util.UUID;

public final class AuthTokenManager {
    private static final String KEY = "user_id";
    private final SharedPreferences prefs;
    private final LoginStateController controller;

    public AuthTokenManager(Context context, LoginStateController controller) {
        prefs = context.getSharedPreferences("snap_kit", Context.MODE_PRIVATE);
        this.controller = controller;
    }

    /** Login completes on the main thread, as when Snapchat hands back. */
    public void startTokenGrant() {
        prefs.edit().putString(KEY, UUID.randomUUID().toString()).apply();
        new Handler(Looper.getMainLooper()).post(controller::notifyLoginSucceeded);
    }

    public void clearToken() {
        boolean wasLoggedIn = isUserLoggedIn();
        prefs.edit().remove(KEY).apply();
        if (wasLoggedIn) controller.notifyLogout();
    }

    public boolean isUserLoggedIn() { return getUserId() != null; }

    public String getUserId() { return prefs.getString(KEY, null); }
}
