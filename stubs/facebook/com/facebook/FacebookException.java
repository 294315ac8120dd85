/*
 * Stand-in for Facebook Login, a sign-in service that cannot be had here: only the members that
 * the bind delegate calls. It signs in the one account that LoginManager.setAccount was given.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
