/*
 * Reports how a Facebook bind attempt ended: the profile on success, no details on failure.
 */
package com.valmelor.globalsdk.plugin.center.fb;

public interface OnBindFacebookListener {
    /**
     * 绑定成功
     */
    void onBindSuccess(FacebookUser facebookUser);

    /**
     * 绑定失败
     */
    void onBindFailed();
}
