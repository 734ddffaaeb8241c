/*
 * Carries the user page's entries as a list of ToolUserList4; getList returns null until the field
 * is filled.
 */
package com.garrilix.ydyb.bean;

import java.util.List;

/** The entries block of the user page. */
public class ToolUserData4Bean {
    private List<ToolUserList4> list;

    public List<ToolUserList4> getList() {
        return list;
    }
}
