/*
 * Shows one message's full content and, when it was opened unread, tells the server it has been
 * read. The id, content and read flag are put in the arguments by newInstance and read back in
 * onCreate. The read request is sent from onActivityCreated. On success it lowers the cached
 * profile's unread count by one and marks the message read for this fragment.
 */
package com.valmelor.globalsdk.plugin.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.UserProfile;
import com.valmelor.globalsdk.plugin.center.internal.ApiServer;

import retrofit2.Call;

public class MessageDetailsFragment extends CenterParasiticalFragment {

    private static final String KEY_MESSAGE_ID = "MESSAGE_ID";
    private static final String KEY_MESSAGE_CONTENT = "MESSAGE_CONTENT";
    private static final String KEY_IS_READ = "IS_READ";

    private String messageId;
    private String messageContent;
    private boolean isRead;

    public static MessageDetailsFragment newInstance(String messageId, String messageContent, boolean isRead) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE_ID, messageId);
        args.putString(KEY_MESSAGE_CONTENT, messageContent);
        args.putBoolean(KEY_IS_READ, isRead);
        MessageDetailsFragment fragment = new MessageDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments bundle is set by newInstance, which this method relies on.
        messageId = args.getString(KEY_MESSAGE_ID);
        messageContent = args.getString(KEY_MESSAGE_CONTENT);
        isRead = args.getBoolean(KEY_IS_READ);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.message_details)).setText(messageContent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHostOwner().setTitle(getString(R.string.title_message_details));
        // Only an unread message sends the read request, so opening a read message leaves the
        // unread count untouched.
        if (!isRead) {
            // The profile comes from the shared cache under the USER_PROFILE key; its uid and
            // token go with the request.
            UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
            Call<ApiResponse<Void>> readCall = ApiServer.service().readMessage(
                    messageId,
                    profile.getUid(),
                    profile.getToken()
            );
            superviseCall(readCall);
            readCall.enqueue(new RequestCallback<Void>() {
                @Override
                protected void onSucceed(Void result) {
                    // The profile is fetched again at response time and its unread count
                    // decremented, e.g. 3 becomes 2.
                    UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
                    profile.setUnread(profile.getUnread() - 1);
                    isRead = true;
                }

                @Override
                protected void onFailed(String message) {
                    // nothing to do...
                }
            });
        }
    }
}
