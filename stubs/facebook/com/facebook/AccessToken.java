/*
 * Stand-in for Facebook Login, a sign-in service that cannot be had here: only the members that
 * the bind delegate calls. It signs in the one account that LoginManager.setAccount was given.
 */
package com.facebook;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account; the me request answers with its fields.
 */
public class AccessToken {

    final Map<String, String> profile = new HashMap<>();

    /**
     * The SDK's AccessToken holds a token string, app id and user id; this one holds only profile
     * fields.
     */
    public AccessToken(String userId, String name, String email) {
        profile.put("id", userId);
        profile.put("name", name);
        profile.put("email", email);
    }
}
