/*
 * Runs a Facebook login inside a host activity and turns it into a bind result. onCreate registers
 * this object as the LoginManager callback and starts a login that asks for public_profile and
 * email. The host must forward onActivityResult so the CallbackManager can deliver the outcome. A
 * successful login starts an asynchronous Graph "me" request, and its JSON is parsed into a
 * FacebookUser. Cancel, login error, a Graph error or a parse failure all report failure. Each
 * outcome calls the listener and then finishes the activity, and onDestroy unregisters the
 * callback.
 */
package com.valmelor.globalsdk.plugin.center.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valmelor.globalsdk.internal.ActivityDelegate;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class BindFacebookActivityDelegateImpl extends ActivityDelegate implements FacebookCallback<LoginResult> {
    private static final String TAG = "BindFacebookActivity";
    private final Activity mActivity;
    /**
     * Created in onCreate and set to null in onDestroy. onActivityResult dereferences it, so
     * results are expected only between those two calls.
     */
    private CallbackManager mCallbackManager;
    private OnBindFacebookListener mListener;

    public void setOnBindFacebookListener(OnBindFacebookListener listener) {
        mListener = listener;
    }

    public BindFacebookActivityDelegateImpl(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected void onCreate() {
        // The callback is registered before logInWithReadPermissions, so the result routed through
        // this manager reaches onSuccess, onCancel or onError here.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, this);
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // LoginManager is a shared singleton, so the callback is removed to keep it from reaching
        // this delegate once the activity is torn down.
        LoginManager.getInstance().unregisterCallback(mCallbackManager);
        mCallbackManager = null;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // A token alone is not the bind result, so the profile fields are fetched first and the
        // listener is told only after they are parsed.
        getFacebookUserProfile(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        callOnBindFailed();
    }

    @Override
    public void onError(FacebookException e) {
        callOnBindFailed();
    }

    private void getFacebookUserProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // On a Graph error the object cannot be relied on, so failure is reported without
                // parsing it.
                if (response.getError() != null) {
                    callOnBindFailed();
                } else {
                    Log.d(TAG, "getFacebookUserProfile: " + object.toString());
                    FacebookUser facebookUser = createFacebookUserFromJson(object);
                    if (facebookUser == null) {
                        callOnBindFailed();
                    } else {
                        callOnBindSuccess(facebookUser);
                    }
                }
            }
        });

        Bundle params = new Bundle();
        // These are the fields that createFacebookUserFromJson reads. The picture comes back
        // nested, and its URL is read from picture.data.url.
        params.putString("fields", "id,name,picture,email");
        request.setParameters(params);
        request.executeAsync();
    }

    private void callOnBindFailed() {
        mListener.onBindFailed();
        mActivity.finish();
    }

    private void callOnBindSuccess(FacebookUser facebookUser) {
        mListener.onBindSuccess(facebookUser);
        mActivity.finish();
    }

    private FacebookUser createFacebookUserFromJson(JSONObject json) {
        try {
            // id and name are required. getString throws JSONException if either is missing, which
            // makes this method return null and the bind fail. email, picture and picture.data are
            // optional: optString and optJSONObject return a default instead of throwing, and
            // pictureUrl stays null when either nested object is absent.
            String id = json.getString("id");
            String name = json.getString("name");
            String email = json.optString("email");
            JSONObject pictureObject = json.optJSONObject("picture");
            String pictureUrl = null;
            if (pictureObject != null) {
                JSONObject dataObject = pictureObject.optJSONObject("data");
                if (dataObject != null) {
                    pictureUrl = dataObject.optString("url");
                }
            }
            return new FacebookUser(id, name, email, pictureUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
