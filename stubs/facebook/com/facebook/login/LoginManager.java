/*
 * Stand-in for Facebook Login, a sign-in service that cannot be had here: only the members that
 * the bind delegate calls. It signs in the one account that LoginManager.setAccount was given.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager {

    private static final LoginManager sInstance = new LoginManager();

    private static AccessToken sAccount;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * The account that the next logins sign in; with a null id, they are cancelled.
     */
    public static void setAccount(String id, String name, String email) {
        sAccount = id == null ? null : new AccessToken(id, name, email);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    /**
     * Ignores the activity and permissions and calls every registered callback, while the SDK
     * starts a login activity.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken account = sAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (FacebookCallback<LoginResult> callback : new ArrayList<>(callbacks.values())) {
                    if (account == null) {
                        callback.onCancel();
                    } else {
                        callback.onSuccess(new LoginResult(account));
                    }
                }
            }
        });
    }
}
