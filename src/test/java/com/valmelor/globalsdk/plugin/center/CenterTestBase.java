/*
 * Shared Robolectric setup for the centre tests. Before each test, the account server is reset,
 * player1 is added, and the host is launched and logged in; open builds the centre. Requests run
 * on OkHttp's threads while their callbacks are posted to the main looper. For that reason, every
 * action that may send a request is followed by settle, which idles the looper until the
 * dispatcher has no running call.
 */
package com.valmelor.globalsdk.plugin.center;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelor.globalsdk.internal.api.RetrofitX;
import com.valmelor.globalsdk.plugin.base.UserProfile;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import accountserver.GameHost;
import okhttp3.OkHttpClient;

/**
 * The host as a game sets it up: an account "player1" (uid 1001) on the account server, logged in
 * and cached, with the user center opened by open().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CenterTestBase {

    static final String UID = "1001";

    AccountServer server;
    Activity host;
    UserProfile profile;
    ActivityController<UserCenterActivity> center;
    UserCenterActivity activity;

    @Before
    public void setUpHost() throws Exception {
        server = GameHost.server();
        server.reset();
        String session = server.addAccount(UID, "player1", "secret1");
        host = GameHost.launch();
        profile = GameHost.login(UID, session, "player1");
    }

    void open() {
        center = Robolectric.buildActivity(UserCenterActivity.class).setup();
        activity = center.get();
        settle();
    }

    /**
     * Runs the main looper until no request is running and nothing is left to do.
     */
    void settle() {
        // The cast expects RetrofitX to build its Retrofit with the default OkHttpClient as call
        // factory.
        OkHttpClient client = (OkHttpClient) RetrofitX.getInstance().callFactory();
        await(() -> client.dispatcher().runningCallsCount() == 0);
    }

    void await(BooleanSupplier condition) {
        // Gives up after ten seconds of real time with an AssertionError, so a hung request fails
        // the test instead of blocking it.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Idling before the check lets callbacks that are already posted run, and any requests
            // they start are then seen by the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // A second idle runs the callback that the last call posted just before the
                // dispatcher counted it as finished.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    private static void sleep() {
        // A 5 ms pause lets OkHttp's threads make progress between idles.
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        // performClick calls the listener directly, without touch handling; settle then lets any
        // request the listener started finish.
        view(id).performClick();
        settle();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    String title() {
        return text(R.id.center_title);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps a button of the Alerter that shows.
     */
    void answerAlert(int button) {
        // Takes the most recent dialog, which is the Alerter that the last click showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        settle();
    }
}
