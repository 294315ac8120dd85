package com.valmelor.globalsdk.plugin.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmelor.globalsdk.plugin.base.PluginHostCompat;

/**
 * The host's store of the accounts that have logged in on this device: for each uid, the keys
 * "uid.email", "uid.password" and "uid.ticket" in the shared preferences "accounts". Writes are
 * committed at once, since a password change ends the process right after.
 */
public class AccountRepository {

    /**
     * Matched as a suffix, so "1002.ticket" is a ticket while "1002.email" is not.
     */
    private static final String TICKET = ".ticket";

    private static final AccountRepository sInstance = new AccountRepository();

    public static AccountRepository getInstance() {
        return sInstance;
    }

    private SharedPreferences preferences() {
        // Looked up on each call, so PluginHostCompat.init must have run.
        return PluginHostCompat.getContext().getSharedPreferences("accounts", Context.MODE_PRIVATE);
    }

    public void updateEmail(String uid, String email) {
        // commit writes to disk before returning and blocks the calling thread.
        preferences().edit().putString(uid + ".email", email).commit();
    }

    public void updatePassword(String uid, String password) {
        preferences().edit().putString(uid + ".password", password).commit();
    }

    /**
     * Removes every stored login ticket, so that no account logs in again without its password.
     */
    public void cleanUserTickets() {
        SharedPreferences preferences = preferences();
        SharedPreferences.Editor editor = preferences.edit();
        // The editor applies removals only at commit, so iterating getAll meanwhile is unaffected.
        // One commit writes them all.
        for (String key : preferences.getAll().keySet()) {
            if (key.endsWith(TICKET)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
