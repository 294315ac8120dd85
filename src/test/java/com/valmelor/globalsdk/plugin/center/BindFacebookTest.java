/*
 * Tests binding a Facebook account from the user centre. LoginManager.setAccount chooses which
 * account the sign-in returns, and null values make the sign-in fail. Each bind taps the entry and
 * then drives the AgentActivity that the tap started, since the sign-in runs in that activity's
 * delegate. The tests then check the server's account, the cached profile, the entry's visibility
 * and the toast.
 */
package com.valmelor.globalsdk.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.facebook.login.LoginManager;
import com.valmelor.globalsdk.internal.AgentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BindFacebookTest extends CenterTestBase {

    /**
     * Taps the entry and runs the AgentActivity that it starts to its end.
     */
    private void bind() {
        open();
        click(R.id.bind_facebook);
        runAgent();
    }

    private void runAgent() {
        // Builds the agent from the Intent the tap started, so it runs with the factory that
        // AgentActivity.start stored.
        ActivityController<AgentActivity> agent = Robolectric.buildActivity(AgentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        // The delegate is expected to finish the agent itself once the bind is done; destroy then
        // runs the delegate's onDestroy.
        assertTrue(agent.get().isFinishing());
        agent.pause().stop().destroy();
    }

    @Test
    public void bindsTheSignedInAccount() {
        LoginManager.setAccount("fb-77", "Player One", "p1@mail.example");
        bind();
        assertEquals("fb-77", server.account(UID).facebookId);
        assertEquals("Player One", server.account(UID).facebookName);
        assertEquals(View.GONE, view(R.id.bind_facebook).getVisibility());
        assertEquals(1, profile.getFbBindState());
        assertEquals("fb-77", profile.getFbUid());
        assertEquals("Player One", profile.getFbUsername());
    }

    @Test
    public void aCancelledLoginFailsTheBind() {
        LoginManager.setAccount(null, null, null);
        bind();
        assertEquals("Bind failed", toast());
        assertNull(server.account(UID).facebookId);
    }

    @Test
    public void aFailureAfterTheCentreIsGoneStillShows() {
        LoginManager.setAccount(null, null, null);
        open();
        click(R.id.bind_facebook);
        // The centre is destroyed before the agent runs, yet the failure toast must still appear.
        center.pause().stop().destroy();
        runAgent();
        assertEquals("Bind failed", toast());
    }

    @Test
    public void anAccountBoundToAnotherIsRefused() {
        server.addAccount("1002", "player2", "secret2");
        // This Facebook id already belongs to account 1002, so binding it to 1001 must be refused
        // and must leave the profile unbound with state 0.
        server.account("1002").facebookId = "fb-77";
        LoginManager.setAccount("fb-77", "Player One", "p1@mail.example");
        bind();
        assertEquals("This Facebook account is bound to another account", toast());
        assertEquals(View.VISIBLE, view(R.id.bind_facebook).getVisibility());
        assertEquals(0, profile.getFbBindState());
    }
}
