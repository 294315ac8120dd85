/*
 * Covers the bind-email and change-email screens against AccountServer. The mailed code is read
 * from the server's outbox through lastCodeMailedTo, and a successful change must show up in three
 * places: the server account, the cached profile and the "accounts" shared preferences.
 * assertNothingSentBy checks that a form error is caught on the device: a toast appears and no
 * request reaches the server.
 */
package com.valmelor.globalsdk.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

public class EmailFragmentsTest extends CenterTestBase {

    private void assertStored(String email) {
        assertEquals(email, server.account(UID).email);
        assertEquals(email, profile.getEmail());
        // The preferences key is the uid followed by ".email".
        assertEquals(email, host.getSharedPreferences("accounts", Context.MODE_PRIVATE).getString(UID + ".email", null));
        assertEquals("User center", title());
    }

    /**
     * Comparing the request count before and after the click shows that the toast came from local
     * validation, not from a server answer.
     */
    private void assertNothingSentBy(int button, String message) {
        int asked = server.requests.size();
        click(button);
        assertEquals(message, toast());
        assertEquals(asked, server.requests.size());
    }

    @Test
    public void bindsAnEmailWithTheCodeMailedToIt() {
        open();
        click(R.id.bind_email);
        assertEquals("Bind email", title());
        assertEquals("Account: player1", text(R.id.current_logged_account));
        assertNothingSentBy(R.id.get_verification_code_center, "Please enter your email address");

        type(R.id.email_edit_center, "player1@mail.example");
        click(R.id.get_verification_code_center);
        // Read right after the click; a null here would mean the server mailed no code to that
        // address.
        String code = server.lastCodeMailedTo("player1@mail.example");
        assertFalse(view(R.id.get_verification_code_center).isEnabled());
        assertEquals("Resend in 60 s", text(R.id.get_verification_code_center));
        // Idling the main looper for 61 seconds runs past the 60-second countdown, after which the
        // button is enabled again and reads "Get code".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(view(R.id.get_verification_code_center).isEnabled());
        assertEquals("Get code", text(R.id.get_verification_code_center));

        assertNothingSentBy(R.id.bind, "Please enter the verification code");
        // Types a code that surely differs from the mailed one: if the server mailed "000000",
        // "111111" is typed instead.
        type(R.id.verification_code_edit_center, "000000".equals(code) ? "111111" : "000000");
        type(R.id.email_edit_center, "");
        assertNothingSentBy(R.id.bind, "Please enter the email address");
        // "player1@mail" has no dot after the @, so it fails the address check without a request
        // being sent.
        type(R.id.email_edit_center, "player1@mail");
        assertNothingSentBy(R.id.bind, "Please enter a valid email address");
        type(R.id.email_edit_center, "player1@mail.example");
        click(R.id.bind);
        assertEquals("Wrong verification code", toast());
        // After the server refuses the code, the bind button is enabled again so the user can
        // retry.
        assertTrue(view(R.id.bind).isEnabled());

        // The server drops a code only when it matches, so the code mailed earlier still works
        // after the wrong attempt.
        type(R.id.verification_code_edit_center, code);
        click(R.id.bind);
        assertStored("player1@mail.example");
    }

    @Test
    public void changesTheBoundEmailWithTheCodeMailedToTheOldOne() {
        // The email is set on both the server account and the profile, so the entry opens the
        // change screen instead of the bind screen.
        server.account(UID).email = "player1@mail.example";
        profile.setEmail("player1@mail.example");
        open();
        click(R.id.start_bind_email);
        assertEquals("Change email", title());
        // The bound address is shown masked: only its first three characters stay before the @
        // part.
        assertEquals("Bound email: pla***@mail.example", text(R.id.bound_email));
        click(R.id.get_verification_code_center);
        // For a change, the code is mailed to the address already bound, not to the new one.
        type(R.id.verification_code_edit_center, server.lastCodeMailedTo("player1@mail.example"));
        type(R.id.email_edit_center, "p1@other.example");
        click(R.id.alter_email);
        assertStored("p1@other.example");
    }

    @Test
    public void theUserAgreementOpensThePrivacyPageFromBothScreens() {
        open();
        // A null email makes the entry open the bind screen and a set email opens the change
        // screen. center_back returns to the centre between the two rounds.
        for (String email : new String[]{null, "player1@mail.example"}) {
            profile.setEmail(email);
            click(R.id.start_bind_email);
            click(R.id.user_agreed);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://www.sdk-vendor.example/Privacy/os.html", intent.getDataString());
            click(R.id.center_back);
        }
    }
}
