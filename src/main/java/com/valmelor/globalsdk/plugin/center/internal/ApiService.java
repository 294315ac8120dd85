/*
 * Declares the account-center HTTP endpoints as Retrofit calls, which are obtained through
 * ApiServer.service(). Each call returns a Call that wraps an ApiResponse. The payload is Void
 * where only the status matters, and a list of Message for the message inbox. The feedback call
 * sends a prebuilt multipart body. Every other call is a form-encoded POST that sends the user id
 * and session id as the userid and sessionid fields.
 */
package com.valmelor.globalsdk.plugin.center.internal;

import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.plugin.center.Message;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * The multipart body is sent unchanged, so any user or session data has to be built into its
     * parts by the caller.
     */
    @POST("Index/feedbackV2")
    Call<ApiResponse<Void>> submitIssue(@Body MultipartBody multipartBody);

    /**
     * The old password goes in the field named password and the new one goes in newpwd.
     */
    @FormUrlEncoded
    @POST("Index/editPwdByOld")
    Call<ApiResponse<Void>> alterPassword(@Field("password") String oldPassword,
                                          @Field("newpwd") String newPassword,
                                          @Field("userid") String uid,
                                          @Field("sessionid") String sessionId);

    @FormUrlEncoded
    @POST("Index/bindEmail")
    Call<ApiResponse<Void>> bindEmail(@Field("email") String email,
                                      @Field("code") String code,
                                      @Field("userid") String uid,
                                      @Field("sessionid") String sessionId);

    @FormUrlEncoded
    @POST("Index/sendEmailCode")
    Call<ApiResponse<Void>> sendEmailVerifyCode(@Field("email") String email,
                                                @Field("type") int type,
                                                @Field("userid") String uid,
                                                @Field("sessionid") String sessionId);

    /**
     * The new address is sent under newEmail, whereas bindEmail uses the field name email.
     */
    @FormUrlEncoded
    @POST("Index/changeEmail")
    Call<ApiResponse<Void>> alterEmail(@Field("newEmail") String newEmail,
                                       @Field("code") String code,
                                       @Field("userid") String uid,
                                       @Field("sessionid") String sessionId);

    /**
     * 获取推送信息
     *
     * @param page      页码
     * @param type      需要获取消息的类型
     */
    @FormUrlEncoded
    @POST("Index/message")
    Call<ApiResponse<List<Message>>> messages(@Field("page") int page,
                                              @Field("type") int type,
                                              @Field("userid") String uid,
                                              @Field("sessionid") String sessionId);

    /**
     * 删除推送信息
     *
     * @param id        消息ID
     */
    @FormUrlEncoded
    @POST("Index/messageDel")
    Call<ApiResponse<Void>> removeMessage(@Field("id") String id,
                                          @Field("userid") String uid,
                                          @Field("sessionid") String sessionId);

    /**
     * 将消息置为已读状态。
     *
     * @param id        消息ID
     */
    @FormUrlEncoded
    @POST("Index/messageRead")
    Call<ApiResponse<Void>> readMessage(@Field("id") String id,
                                        @Field("userid") String uid,
                                        @Field("sessionid") String sessionId);

    /**
     * The Facebook id is sent as unionid and the display name as nickname. These are the values a
     * FacebookUser built by the bind delegate carries as id and name.
     */
    @FormUrlEncoded
    @POST("Index/bindFacebook")
    Call<ApiResponse<Void>> bindFacebook(@Field("unionid") String facebookId,
                                        @Field("nickname") String nickname,
                                        @Field("email") String email,
                                        @Field("userid") String uid,
                                        @Field("sessionid") String sessionId);
}
