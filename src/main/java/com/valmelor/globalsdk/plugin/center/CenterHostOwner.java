/*
 * Window and navigation actions that the activity hosting the center fragments must provide;
 * CenterParasiticalFragment obtains it on attach.
 */
package com.valmelor.globalsdk.plugin.center;

public interface CenterHostOwner {

    void finishSelf();

    void onBackPressed();

    void setTitle(String title);

    void startMessages();

    void startMessageDetails(String messageId, String messageContent, boolean isRead);

    void startAlterPassword();

    void startContactService();

    void startBindEmail();

}
