// Stand-in for Snap Kit's FetchUserDataCallback.
package com.dorberel.kit.sdk.login.networking;

import com.dorberel.kit.sdk.login.models.UserDataResponse;

public interface FetchUserDataCallback {
    void onSuccess(UserDataResponse response);

    void onFailure(boolean isNetworkError, int statusCode);
}
