package com.valmelor.globalsdk.plugin.center;

/**
 * A message of the account, as the server sends it.
 */
public class Message {

    private String id;
    private String title;
    private String summary;
    private String content;
    /**
     * 0 unread, 1 read.
     */
    private int read;
    /**
     * Seconds since the epoch.
     */
    private long timestamp;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    /**
     * Compare with 0 and 1; this is not a boolean.
     */
    public int getRead() {
        return read;
    }

    /**
     * Multiply by 1000 for the milliseconds that Date and System.currentTimeMillis use.
     */
    public long getTimestamp() {
        return timestamp;
    }
}
