package com.valmelor.globalsdk.plugin.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the host hands its plug-ins in memory; once it has logged in, "USER_PROFILE" holds the
 * account's UserProfile.
 */
public class PluginCaches {

    public static final String USER_PROFILE = "USER_PROFILE";

    private static final PluginCaches sInstance = new PluginCaches();

    /**
     * A ConcurrentHashMap refuses null keys and values: put(key, null) throws, so use remove
     * instead.
     */
    private final Map<String, Object> mCaches = new ConcurrentHashMap<>();

    public static PluginCaches getInstance() {
        return sInstance;
    }

    public static UserProfile getUserProfile() {
        // Null before login and after reLogin; any other type under this key throws
        // ClassCastException.
        return (UserProfile) sInstance.get(USER_PROFILE);
    }

    public Object get(String key) {
        return mCaches.get(key);
    }

    public void put(String key, Object value) {
        mCaches.put(key, value);
    }

    public void remove(String key) {
        mCaches.remove(key);
    }
}
