/*
 * An immutable record of the signed-in Facebook account's id, name, email and picture URL, all set
 * once in the constructor.
 */
package com.valmelor.globalsdk.plugin.center.fb;

/**
 * The Facebook account that a bind signed in.
 */
public class FacebookUser {

    private final String id;
    private final String name;
    private final String email;
    private final String pictureUrl;

    /**
     * No argument is checked, so a null id or name is stored as given.
     */
    public FacebookUser(String id, String name, String email, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.pictureUrl = pictureUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
