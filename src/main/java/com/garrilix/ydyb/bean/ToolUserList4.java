/*
 * Two read-only strings for one user page entry; both stay null until filled, as no constructor or
 * setter sets them.
 */
package com.garrilix.ydyb.bean;

/** An entry of the user page: its text and the address (a web page or a task link) it opens. */
public class ToolUserList4 {
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
