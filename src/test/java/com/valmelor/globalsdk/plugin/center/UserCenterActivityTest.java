/*
 * Tests the user center's home screen. Its badges and entries follow the profile, an entry opens a
 * screen and back returns, and the opened screen survives recreation of the activity. Switching
 * account closes the centre, clears the session state and starts the host's login.
 */
package com.valmelor.globalsdk.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valmelor.globalsdk.plugin.base.PluginCaches;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import accountserver.GameHost;

public class UserCenterActivityTest extends CenterTestBase {

    @Test
    public void showsTheProfileWithItsBadgesAndEntries() {
        // Three unread messages, no email and no Facebook binding, so every badge and entry shows.
        profile.setUnread(3);
        open();
        assertEquals("User center", title());
        assertEquals("player1", text(R.id.current_logged_account));
        assertEquals(View.VISIBLE, view(R.id.suggest_bind_email_content).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.email_badge).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.message_badge).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bind_facebook).getVisibility());
    }

    @Test
    public void hidesBadgesAndEntriesThatHaveNothingToOffer() {
        profile.setEmail("player1@mail.example");
        // A bound email hides the email suggestion and badge, an unread count left at zero hides
        // the message badge, and a bind state of 1 hides the Facebook entry.
        profile.setFbBindState(1);
        open();
        assertEquals(View.GONE, view(R.id.suggest_bind_email_content).getVisibility());
        assertEquals(View.GONE, view(R.id.email_badge).getVisibility());
        assertEquals(View.GONE, view(R.id.message_badge).getVisibility());
        assertEquals(View.GONE, view(R.id.bind_facebook).getVisibility());
    }

    @Test
    public void anEntryOpensItsScreenAndBackReturns() {
        open();
        click(R.id.start_contact_service);
        assertEquals("Contact service", title());
        click(R.id.center_back);
        assertEquals("User center", title());
        assertEquals("player1", text(R.id.current_logged_account));
    }

    @Test
    public void aScreenStaysInFrontWhenTheCentreIsRecreated() {
        open();
        click(R.id.start_contact_service);
        // recreate yields the controller of a new activity, so activity is reassigned for the
        // clicks and titles that follow.
        activity = center.recreate().get();
        settle();
        assertEquals("Contact service", title());
        click(R.id.center_back);
        assertEquals("User center", title());
    }

    @Test
    public void switchingAccountClosesTheCentreAndStartsTheHostsLogin() {
        open();
        click(R.id.switch_account);
        TextView alertTitle = ShadowDialog.getLatestDialog().findViewById(R.id.alerter_title);
        assertEquals("Switch account", alertTitle.getText().toString());
        answerAlert(R.id.alerter_positive);
        assertTrue(activity.isFinishing());
        assertNull(PluginCaches.getUserProfile());
        // The default true makes a missing key fail the test, so auto login must have been written
        // as false.
        assertFalse(host.getSharedPreferences("globalsdk", Context.MODE_PRIVATE).getBoolean("AUTO_LOGIN_ENABLED", true));
        // The login is started through the application, and with FLAG_ACTIVITY_CLEAR_TASK, so the
        // host's main activity replaces the task.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameHost.MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
