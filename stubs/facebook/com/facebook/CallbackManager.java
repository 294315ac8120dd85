/*
 * Stand-in for Facebook Login, a sign-in service that cannot be had here: only the members that
 * the bind delegate calls. It signs in the one account that LoginManager.setAccount was given.
 */
package com.facebook;

import android.content.Intent;

/**
 * The stand-in's sign-in answers without an activity result, so no result is this manager's.
 */
public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here; the SDK's manager returns true for the result of a login it started.
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
