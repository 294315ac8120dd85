/*
 * Builds a Facebook-binding delegate for a given activity, and gives each new delegate the
 * listener captured at construction so that its bind result reaches that listener.
 */
package com.valmelor.globalsdk.plugin.center.fb;

import android.app.Activity;

import com.valmelor.globalsdk.internal.ActivityDelegate;
import com.valmelor.globalsdk.internal.ActivityDelegateFactory;

public class BindFacebookActivityDelegateFactory implements ActivityDelegateFactory {
    private OnBindFacebookListener listener;

    public BindFacebookActivityDelegateFactory(OnBindFacebookListener listener) {
        this.listener = listener;
    }

    @Override
    public ActivityDelegate create(Activity activity) {
        BindFacebookActivityDelegateImpl facebookBindActivityDelegate = new BindFacebookActivityDelegateImpl(activity);
        // The listener is set here, before the delegate's onCreate starts login, so it is in place
        // when any login or profile callback arrives.
        facebookBindActivityDelegate.setOnBindFacebookListener(listener);
        return facebookBindActivityDelegate;
    }
}
