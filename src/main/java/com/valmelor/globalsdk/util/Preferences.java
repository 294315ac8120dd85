package com.valmelor.globalsdk.util;

import android.content.Context;

import com.valmelor.globalsdk.plugin.base.PluginHostCompat;

/**
 * The host's shared preferences "globalsdk", which its login reads (AUTO_LOGIN_ENABLED). Writes
 * are committed at once, since the process may end right after.
 */
public class Preferences {

    public static void putBoolean(String key, boolean value) {
        PluginHostCompat.getContext().getSharedPreferences("globalsdk", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }
}
