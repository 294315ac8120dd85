package com.valmelor.globalsdk.plugin.base;

import android.content.Context;
import android.content.Intent;

import com.valmelor.globalsdk.util.Preferences;

/**
 * Leaves the logged account for the host's login.
 */
public class ExitHelper {

    /**
     * Drops the cached profile, turns auto-login off and starts the host's launch activity anew in
     * a cleared task, so that its login shows.
     */
    public static void reLogin() {
        // The profile and auto-login go first, so the restarted host finds no session and shows
        // its login.
        PluginCaches.getInstance().remove(PluginCaches.USER_PROFILE);
        Preferences.putBoolean("AUTO_LOGIN_ENABLED", false);
        Context context = PluginHostCompat.getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK works only together with NEW_TASK, which an application context needs anyway.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launch);
    }
}
