package com.valmelor.globalsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * An activity without views of its own, started for work that needs one (such as a sign-in) from
 * any context; the delegate that the factory creates does the work.
 */
public class AgentActivity extends Activity {

    /**
     * A factory cannot travel in an Intent, so the one of the latest start is kept here.
     */
    private static ActivityDelegateFactory sFactory;

    /**
     * Set in onCreate, so every later callback relies on onCreate having run first.
     */
    private ActivityDelegate mDelegate;

    public static void start(Context context, ActivityDelegateFactory factory) {
        // The next AgentActivity's onCreate reads this; a later start replaces it.
        sFactory = factory;
        Intent intent = new Intent(context, AgentActivity.class);
        // The context may be an application's, which can only start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = sFactory.create(this);
        mDelegate.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The delegate is told before the platform tears the activity down.
        mDelegate.onDestroy();
        super.onDestroy();
    }
}
