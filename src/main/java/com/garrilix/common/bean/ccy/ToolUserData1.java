/*
 * Read-only holder of three strings, all null unless filled reflectively. uid is kept as a string,
 * not a number.
 */
package com.garrilix.common.bean.ccy;

/** The user block: avatar address, nickname and id. */
public class ToolUserData1 {
    private String userhead;
    private String nickname;
    private String uid;

    public String getUserhead() {
        return userhead;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }
}
