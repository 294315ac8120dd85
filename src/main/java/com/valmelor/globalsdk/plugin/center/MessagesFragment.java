/*
 * Shows the user's messages as a scrolling list loaded one page at a time from the server.
 * loadMessages requests the current page, and showMessages appends the result, creating the
 * adapter for the first page. A short page marks loading complete. mLoading and mLoadCompleted
 * gate the scroll listener so that one page at most is in flight and none is asked for after the
 * end. The first response also drives the loading, empty and reload views. Tapping a row opens its
 * details, and a long press asks before removing the message locally and on the server.
 */
package com.valmelor.globalsdk.plugin.center;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.UserProfile;
import com.valmelor.globalsdk.plugin.center.internal.ApiServer;
import com.valmelor.globalsdk.plugin.center.widget.Alerter;

import java.util.List;

import retrofit2.Call;

public class MessagesFragment extends CenterParasiticalFragment {

    private static final String TAG = "MessagesFragment";

    /**
     * True until the first response; only that response toggles the loading, empty and reload
     * views.
     */
    private boolean isFirstLoad = true;
    /**
     * Next page to request; it starts at 1 and goes up after every successful response.
     */
    private int mCurrentPage = 1;           // 分页

    private ListView mListView;
    private View mLoadingIndicator;
    private View mEmpty;
    private View mReload;

    private MessagesAdapter messagesAdapter;

    /**
     * Set once a page comes back null, empty on first load, or shorter than 20; it stops further
     * loading.
     */
    private boolean mLoadCompleted = false;
    /**
     * True while a page request is pending.
     */
    private boolean mLoading = false;

    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = view.findViewById(R.id.message_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The read flag is passed so the details screen reports only unread messages as
                // read.
                Message message = messagesAdapter.getItem(position);
                getHostOwner().startMessageDetails(
                        message.getId(),                        // 消息id
                        message.getContent(),                   // 详细消息内容
                        message.getRead() == 1                  // 是否已读
                );
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                showConfirmRemoveMessageDialog(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No adapter exists until the first page is shown, so scrolling before that cannot
                // load more.
                if (messagesAdapter == null) {
                    return;
                }

                // More is loaded only when scrolling stops on the last row, no page is on its way
                // and the server has not signalled the end.
                if (scrollState == SCROLL_STATE_IDLE
                        && !mLoading
                        && !mLoadCompleted
                        && mListView.getLastVisiblePosition() == messagesAdapter.getCount() - 1) {
                    loadMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mLoadingIndicator = view.findViewById(R.id.loading);
        mEmpty = view.findViewById(R.id.empty_messages);
        mReload = view.findViewById(R.id.reload);
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload is visible only after a failed first load; it swaps back to the loading
                // indicator and retries the same page.
                mReload.setVisibility(View.GONE);
                mLoadingIndicator.setVisibility(View.VISIBLE);
                loadMessages();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHostOwner().setTitle(getString(R.string.title_messages));
        // request user messages
        loadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The paging state is reset with the view so a recreated view starts again from page 1.
        isFirstLoad = true;
        mCurrentPage = 1;
        mLoadCompleted = false;
        // Clearing the adapter makes showMessages create and attach a new one to the recreated
        // list view.
        messagesAdapter = null;
    }

    private void loadMessages() {
        // The cached profile supplies the uid and token for each page request.
        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        // 2 is the type of the messages asked for. The server answers 20 a page, and showMessages
        // treats fewer than 20 results as the last page.
        Call<ApiResponse<List<Message>>> messagesCall = ApiServer.service().messages(
                mCurrentPage,
                2,
                profile.getUid(),
                profile.getToken()
        );
        superviseCall(messagesCall);
        // Set before the response arrives, so the scroll listener cannot start a second request
        // for the same page.
        mLoading = true;
        messagesCall.enqueue(new RequestCallback<List<Message>>() {
            @Override
            protected void onSucceed(List<Message> result) {
                mLoading = false;
                if (isFirstLoad) {
                    // Only the first response hides the indicator, and an empty first page shows
                    // the empty view.
                    mLoadingIndicator.setVisibility(View.GONE);
                    if (result == null || result.isEmpty()) {
                        mEmpty.setVisibility(View.VISIBLE);
                        mLoadCompleted = true;      // 无消息，不再加载
                    }
                    isFirstLoad = false;
                }
                showMessages(result);
                // The page advances even after a short or empty page; mLoadCompleted then blocks
                // any further request.
                mCurrentPage++;
            }

            @Override
            protected void onFailed(String message) {
                // On failure the page number is kept, so the next attempt asks for the same page;
                // after the first load a failure shows nothing.
                mLoading = false;
                if (isFirstLoad) {
                    mLoadingIndicator.setVisibility(View.GONE);
                    mReload.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showMessages(List<Message> messages) {
        // A null page ends loading without touching the list.
        if (messages == null) {
            mLoadCompleted = true;
            return;
        }
        // E.g. a page of 13 ends paging, while a page of exactly 20 leads to one more request,
        // which may come back empty.
        if (messages.size() < 20) {
            mLoadCompleted = true;
        }
        if (messagesAdapter == null) {
            messagesAdapter = new MessagesAdapter(messages);
            mListView.setAdapter(messagesAdapter);
        } else {
            messagesAdapter.add(messages);
        }
    }

    private void showConfirmRemoveMessageDialog(final int position) {
        new Alerter.Build(getChildFragmentManager())
                .setMessage(getString(R.string.alert_remove_message))
                .setNegativeButton(getString(R.string.cancel_center), null)
                .setPositiveButton(getString(R.string.ok_center), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message message = messagesAdapter.getItem(position);
                        // The cached unread count is lowered only for an unread message, and
                        // before the server replies.
                        if (message.getRead() == 0) {
                            UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
                            profile.setUnread(profile.getUnread() - 1);
                        }
                        // request remove message
                        requestRemoveMessage(message.getId());
                        // The row is removed at once; the server request's result does not change
                        // the list.
                        messagesAdapter.remove(position);
                    }
                })
                .show();
    }

    private void requestRemoveMessage(String messageId) {
        // Tells the server to delete the message using the cached uid and token; both callbacks
        // leave the screen unchanged.
        UserProfile profile = (UserProfile) PluginCaches.getInstance().get("USER_PROFILE");
        Call<ApiResponse<Void>> removeCall = ApiServer.service().removeMessage(
                messageId,
                profile.getUid(),
                profile.getToken()
        );
        superviseCall(removeCall);
        removeCall.enqueue(new RequestCallback<Void>() {
            @Override
            protected void onSucceed(Void result) {
                // nothing
            }

            @Override
            protected void onFailed(String message) {
                // nothing
            }
        });
    }
}
