/*
 * Exercises the message list and detail screens against AccountServer's message endpoints. The
 * server pages messages of a type 20 at a time, newest first, and a page is loaded when the list
 * stops scrolling at its last row. The tests also cover deleting by long press, marking a message
 * read, the empty view and the reload view. seed fills the server for UID before openMessages
 * opens the list. scrollToBottom moves the list to its last row and invokes the list's scroll
 * listener by hand.
 */
package com.valmelor.globalsdk.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valmelor.globalsdk.plugin.base.PluginCaches;
import com.valmelor.globalsdk.plugin.base.UserProfile;

import org.junit.Test;

public class MessagesFragmentTest extends CenterTestBase {

    /**
     * Messages 1 to n of type 2, message n the newest; the odd ones read.
     */
    private void seed(int n) {
        for (int i = 1; i <= n; i++) {
            // Timestamps grow with i, so message n sorts first. read is i % 2: odd messages are
            // read (1) and even ones are unread (0).
            server.addMessage(UID, 2, "Message " + i, "Full text of message " + i, 1_700_000_000L + i).read = i % 2;
        }
    }

    private ListView openMessages() {
        open();
        click(R.id.start_messages);
        return (ListView) view(R.id.message_list);
    }

    private void scrollToBottom(ListView list) {
        list.setSelection(list.getCount() - 1);
        settle();
        // The listener is given SCROLL_STATE_IDLE directly, once the list has moved to its last
        // row.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    private static boolean unreadDot(ListView list, int position) {
        // A fresh view is built for the position, and the unread dot's visibility is read from it.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.unread).getVisibility() == View.VISIBLE;
    }

    private static Message item(ListView list, int position) {
        return (Message) list.getAdapter().getItem(position);
    }

    @Test
    public void loadsPageByPageToTheEnd() {
        // 45 messages come in pages of 20, 20 and 5, so the list grows to 20, then 40, then 45.
        seed(45);
        ListView list = openMessages();
        assertEquals("Messages", title());
        assertEquals(20, list.getCount());
        assertEquals("Message 45", item(list, 0).getTitle());
        // Position 0 is Message 45, which is odd and so read, with no dot. Position 1 is Message
        // 44, which is even and unread, so its dot shows.
        assertTrue(unreadDot(list, 1));
        assertEquals(false, unreadDot(list, 0));
        scrollToBottom(list);
        assertEquals(40, list.getCount());
        // Position 20 opens the second page, and 45 - 20 gives Message 25.
        assertEquals("Message 25", item(list, 20).getTitle());
        scrollToBottom(list);
        assertEquals(45, list.getCount());
        int asked = server.requests.size();
        scrollToBottom(list);
        // The last page was shorter than 20, so stopping at the bottom again asks for nothing.
        assertEquals(asked, server.requests.size());
    }

    @Test
    public void aSecondStopBeforeThePageArrivesAsksForItOnce() {
        seed(45);
        ListView list = openMessages();
        list.setSelection(list.getCount() - 1);
        settle();
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Both stops arrive before the second page does, yet only one page is added: 40 rows, not
        // 60, ending with Message 6 (45 - 39).
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(40, list.getCount());
        assertEquals("Message 6", item(list, 39).getTitle());
    }

    @Test
    public void laterPagesLoadAgainAfterBackFromAMessage() {
        seed(45);
        ListView list = openMessages();
        scrollToBottom(list);
        scrollToBottom(list);
        list.performItemClick(null, 0, 0);
        settle();
        click(R.id.center_back);
        list = (ListView) view(R.id.message_list);
        // Coming back from a message rebuilds the list from its first page, and paging then works
        // again through to all 45.
        assertEquals(20, list.getCount());
        scrollToBottom(list);
        scrollToBottom(list);
        assertEquals(45, list.getCount());
    }

    @Test
    public void longPressAndOkDeletesOnTheServerAndInTheList() {
        seed(3);
        profile.setUnread(2);
        ListView list = openMessages();
        // seed(3) lists Message 3, 2, 1, so position 1 is Message 2, the only unread one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        settle();
        answerAlert(R.id.alerter_positive);
        assertEquals(2, list.getCount());
        assertEquals("Message 3", item(list, 0).getTitle());
        assertEquals("Message 1", item(list, 1).getTitle());
        assertEquals(2, server.account(UID).messages.size());
        // The deleted message was unread, so the profile's unread count drops from 2 to 1.
        assertEquals(1, profile.getUnread());
    }

    @Test
    public void showsTheEmptyViewWithoutMessages() {
        // With nothing seeded the server returns an empty page, so the empty view shows and the
        // loading view is gone.
        openMessages();
        assertEquals(View.VISIBLE, view(R.id.empty_messages).getVisibility());
        assertEquals(View.GONE, view(R.id.loading).getVisibility());
    }

    @Test
    public void reloadShowsWhileTheSessionIsRefusedAndLoadsOnceItIsGood() {
        seed(3);
        // The cached profile carries the session "stale", which the server refuses with "Please
        // log in again", so the list offers reload. Restoring the real profile lets the reload
        // load all three messages.
        PluginCaches.getInstance().put("USER_PROFILE", new UserProfile(UID, "stale", "player1"));
        ListView list = openMessages();
        assertEquals(View.VISIBLE, view(R.id.reload).getVisibility());
        PluginCaches.getInstance().put("USER_PROFILE", profile);
        click(R.id.reload);
        assertEquals(View.GONE, view(R.id.reload).getVisibility());
        assertEquals(3, list.getCount());
    }

    @Test
    public void anUnreadMessageOpensAndIsMarkedRead() {
        // seed(2) puts Message 2, which is unread, at position 0. On the server it is index 1 of
        // the account's messages, which keep insertion order.
        seed(2);
        profile.setUnread(1);
        ListView list = openMessages();
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals("Message", title());
        assertEquals("Full text of message 2", text(R.id.message_details));
        assertEquals(1, server.account(UID).messages.get(1).read);
        assertEquals(0, profile.getUnread());
    }

    @Test
    public void aReadMessageOpensWithoutARequest() {
        // seed(1) makes Message 1 read, since 1 % 2 is 1, so opening it needs no request to mark
        // it read.
        seed(1);
        ListView list = openMessages();
        int asked = server.requests.size();
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals("Full text of message 1", text(R.id.message_details));
        assertEquals(asked, server.requests.size());
    }
}
