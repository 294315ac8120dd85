/*
 * Application subclass whose onCreate just calls the base implementation.
 */
package com.valmelor.globalsdk.plugin.center;

import android.app.Application;

public class PluginCenterInitiator extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
