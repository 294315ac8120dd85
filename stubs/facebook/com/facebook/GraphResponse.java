/*
 * Stand-in for Facebook Login, a sign-in service that cannot be had here: only the members that
 * the bind delegate calls. It signs in the one account that LoginManager.setAccount was given.
 */
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
