/*
 * List adapter for messages, seeded with the first page in its constructor and grown by add as
 * later pages arrive. Rows are recycled through a ViewHolder kept in each view's tag. Each row
 * shows an unread dot, the title, the summary and a formatted date.
 */
package com.valmelor.globalsdk.plugin.center;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends BaseAdapter {

    /**
     * The constructor copies the caller's list into this one, so later adds do not touch the
     * caller's list.
     */
    private List<Message> messageList = new ArrayList<>();

    public MessagesAdapter(List<Message> initData) {
        messageList.addAll(initData);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Message getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; the holder is then stored
        // in its tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        Message message = getItem(position);
        // Read flag 0 means unread and shows the dot; any other value hides it.
        holder.unread.setVisibility(message.getRead() == 0 ? View.VISIBLE : View.GONE);
        holder.title.setText(message.getTitle());
        holder.summary.setText(message.getSummary());
        // The timestamp is in seconds and is scaled to milliseconds; e.g. 60 becomes 60000 before
        // it is formatted as month-day hour:minute.
        holder.date.setText(DateFormat.format("MM-dd  HH:mm", message.getTimestamp() * 1000L));
        return convertView;
    }

    public void add(List<Message> moreMessages) {
        messageList.addAll(moreMessages);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= messageList.size()) {
            return;
        }
        messageList.remove(position);
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        View unread;
        TextView title;
        TextView summary;
        TextView date;

        public ViewHolder(View rootView) {
            title = rootView.findViewById(R.id.message_title);
            unread = rootView.findViewById(R.id.unread);
            summary = rootView.findViewById(R.id.message_summary);
            date = rootView.findViewById(R.id.message_date);
        }
    }
}
