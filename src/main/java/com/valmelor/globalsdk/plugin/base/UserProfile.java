/*
 * Holds the logged-in account. The uid, token and account name are fixed when the profile is
 * built, while the email, unread count and Facebook binding can change later through their
 * setters.
 */
package com.valmelor.globalsdk.plugin.base;

/**
 * The logged-in account, as the host's login fills it. The token is the session that requests
 * send as sessionid.
 */
public class UserProfile {

    /**
     * These three are final, so changing the account means building a new profile rather than
     * editing this one.
     */
    private final String uid;
    private final String token;
    private final String account;
    private String email;
    /**
     * Only what the last call to setUnread stored; this class does not count messages itself.
     */
    private int unread;
    /**
     * 0: no Facebook account is bound.
     */
    private int fbBindState;
    /**
     * The bind test expects these two, together with fbBindState 1, to be set on the cached
     * profile after a successful bind.
     */
    private String fbUid;
    private String fbUsername;

    public UserProfile(String uid, String token, String account) {
        this.uid = uid;
        this.token = token;
        this.account = account;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getFbBindState() {
        return fbBindState;
    }

    public void setFbBindState(int fbBindState) {
        this.fbBindState = fbBindState;
    }

    public String getFbUid() {
        return fbUid;
    }

    public void setFbUid(String fbUid) {
        this.fbUid = fbUid;
    }

    public String getFbUsername() {
        return fbUsername;
    }

    public void setFbUsername(String fbUsername) {
        this.fbUsername = fbUsername;
    }
}
