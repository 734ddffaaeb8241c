/*
 * data is typed Object, so a caller must check type first and then cast or convert data into the
 * shape that type implies.
 */
package com.garrilix.common.bean.ccy;

/** A block of the user page: its type (2 user, 5 entries, 14 figures) and its data. */
public class ToolUserList {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
