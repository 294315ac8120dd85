/*
 * Tests the user centre's password change against the test account server. It covers the confirm
 * alert shown before the form, the local checks on the fields, a wrong old password, and a
 * successful change. A successful change ends the process, so the last test installs a security
 * manager that refuses exit and expects the resulting SecurityException from the click. It then
 * inspects what was written before the exit.
 */
package com.valmelor.globalsdk.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.security.Permission;

import accountserver.GameHost;

public class AlterPasswordFragmentTest extends CenterTestBase {

    /**
     * Opens the form the way a user does: the entry raises the Alerter first, and only its
     * positive button leads to the form.
     */
    private void openForm() {
        open();
        click(R.id.start_alter_pwd);
        answerAlert(R.id.alerter_positive);
        assertEquals("Change password", title());
    }

    private void fill(String old, String fresh, String confirm) {
        type(R.id.old_pwd_edit, old);
        type(R.id.new_pwd_edit, fresh);
        type(R.id.pwd_confirm_edit, confirm);
    }

    @Test
    public void theAlertComesFirstAndCancelStaysOnTheCentre() {
        open();
        click(R.id.start_alter_pwd);
        // This alert is expected to show with no title, so its title view must be GONE.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.alerter_title).getVisibility());
        answerAlert(R.id.alerter_negative);
        assertEquals("User center", title());
    }

    @Test
    public void checksTheFieldsThenTheOldPassword() {
        openForm();
        // The request count taken before the bad inputs must be unchanged after them, which shows
        // that these checks never contact the server.
        int asked = server.requests.size();
        // Each row holds the old, new and confirm values and the toast expected for them; each row
        // breaks exactly one rule.
        String[][] cases = {
                {"", "new1", "new1", "Please enter the current password"},
                {"secret1", "", "new1", "Please enter the new password"},
                {"secret1", "new1", "", "Please enter the new password again"},
                {"secret1", "new1", "new2", "The two new passwords differ"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            click(R.id.alter_password);
            assertEquals(c[3], toast());
        }
        assertEquals(asked, server.requests.size());
        // A wrong old password does reach the server; afterwards the button must be enabled again
        // and the stored password unchanged.
        fill("wrong", "new1", "new1");
        click(R.id.alter_password);
        assertEquals("Wrong password", toast());
        assertTrue(view(R.id.alter_password).isEnabled());
        assertEquals("secret1", server.account(UID).password);
    }

    @Test
    public void changesThePasswordThenClearsTheLoginAndRestarts() {
        SharedPreferences accounts = host.getSharedPreferences("accounts", Context.MODE_PRIVATE);
        // A second account, 1002, is seeded too, to show that every account's ticket is removed
        // while its other keys stay.
        accounts.edit().putString(UID + ".password", "secret1").putString(UID + ".ticket", "t1")
                .putString("1002.ticket", "t2").putString("1002.email", "p2@mail.example").commit();
        openForm();
        fill("secret1", "new1", "new1");
        // This allows every other permission and refuses only exit, so setting the manager back to
        // null below still works.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit refused");
            }
        });
        try {
            // The process exit after a successful change surfaces as the SecurityException that
            // checkExit throws inside the click.
            assertThrows(SecurityException.class, () -> click(R.id.alter_password));
        } finally {
            // Reset in finally so that a failing assertion does not leave exit blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        assertEquals("new1", server.account(UID).password);
        // The stored password is expected to be blank rather than removed; both tickets must be
        // gone, while the other account's email stays.
        assertEquals("", accounts.getString(UID + ".password", null));
        assertFalse(accounts.contains(UID + ".ticket"));
        assertFalse(accounts.contains("1002.ticket"));
        assertEquals("p2@mail.example", accounts.getString("1002.email", null));
        assertFalse(host.getSharedPreferences("globalsdk", Context.MODE_PRIVATE).getBoolean("AUTO_LOGIN_ENABLED", true));
        AlarmManager alarms = (AlarmManager) host.getSystemService(Context.ALARM_SERVICE);
        // The relaunch is expected as a scheduled alarm whose PendingIntent opens the host's main
        // activity.
        ShadowPendingIntent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation);
        assertEquals(GameHost.MainActivity.class.getName(), relaunch.getSavedIntent().getComponent().getClassName());
        // Android 12 refuses a PendingIntent that does not say whether it is mutable.
        assertTrue(relaunch.isImmutable());
        assertTrue(activity.isFinishing());
        assertTrue(host.isFinishing());
    }
}
