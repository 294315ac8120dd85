package com.valmelor.globalsdk.internal;

import android.content.Intent;

/**
 * The work that an AgentActivity runs: the activity hands its delegate these callbacks.
 */
public abstract class ActivityDelegate {

    /**
     * Every callback is empty by default, so a delegate overrides only the ones it needs.
     */
    protected void onCreate() {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onDestroy() {
    }
}
