package com.valmelor.globalsdk.plugin.center;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class UserCenterActivityTest extends CenterTestBase {

    @Test
    public void showsTheProfileWithItsBadgesAndEntries() {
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
}
