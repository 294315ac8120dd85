package com.valmelor.globalsdk.internal;

import android.app.Activity;

/**
 * Gives an AgentActivity the delegate that runs in it.
 */
public interface ActivityDelegateFactory {

    /**
     * Called once per AgentActivity, from its onCreate, with that activity as the argument.
     */
    ActivityDelegate create(Activity activity);
}
