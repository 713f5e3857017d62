// Stand-in for Snap Kit's LoginStateController: tells the registered listeners of logins and logouts.
package com.dorberel.kit.sdk.core.controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoginStateController {
    private final List<OnLoginStateChangedListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnLoginStateChangedListener {
        void onLoginSucceeded();

        void onLoginFailed();

        void onLogout();
    }

    public void addOnLoginStateChangedListener(OnLoginStateChangedListener listener) { listeners.add(listener); }

    public void removeOnLoginStateChangedListener(OnLoginStateChangedListener listener) { listeners.remove(listener); }

    public void notifyLoginSucceeded() {
        for (OnLoginStateChangedListener listener : listeners) listener.onLoginSucceeded();
    }

    public void notifyLoginFailed() {
        for (OnLoginStateChangedListener listener : listeners) listener.onLoginFailed();
    }

    public void notifyLogout() {
        for (OnLoginStateChangedListener listener : listeners) listener.onLogout();
    }
}
