// Stand-in for Snap Kit's login entry point: one token manager and login state per application; user data is
// answered from the local token, with the fields the query names.
package com.dorberel.kit.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.dorberel.kit.sdk.core.controller.LoginStateController;
import com.dorberel.kit.sdk.core.networking.AuthTokenManager;
import com.dorberel.kit.sdk.login.models.UserDataResponse;
import com.dorberel.kit.sdk.login.networking.FetchUserDataCallback;
import java.util.Map;

public final class SnapLogin {
    private static Context app;
    private static LoginStateController controller;
    private static AuthTokenManager tokenManager;

    private SnapLogin() {}

    private static synchronized void init(Context context) {
        if (app != context.getApplicationContext()) {
            app = context.getApplicationContext();
            controller = new LoginStateController();
            tokenManager = new AuthTokenManager(app, controller);
        }
    }

    public static LoginStateController getLoginStateController(Context context) {
        init(context);
        return controller;
    }

    public static AuthTokenManager getAuthTokenManager(Context context) {
        init(context);
        return tokenManager;
    }

    /** Answers on the main thread; a request without a logged-in user fails with status 401. */
    public static void fetchUserData(Context context, String query, Map<String, Object> variables, FetchUserDataCallback callback) {
        // Answered from the stored id with no network request, unlike Snap Kit, which queries its
        // server; the bitmoji entry always carries a null avatar.
        String id = getAuthTokenManager(context).getUserId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null) {
                callback.onFailure(false, 401);
            } else {
                callback.onSuccess(new UserDataResponse(new UserDataResponse.UserData(new UserDataResponse.MeData(
                        query.contains("displayName") ? "Snapchat user " + id.substring(0, 8) : null,
                        query.contains("externalId") ? id : null,
                        query.contains("bitmoji") ? new UserDataResponse.UserBitmojiData(null) : null))));
            }
        });
    }
}
