/*
 * Wraps the ordered list of ToolUserList blocks. getList hands back the list itself, which is null
 * when unset.
 */
package com.garrilix.common.bean.ccy;

import java.util.List;

/** The user page's blocks. */
public class ToolUserResultBean {
    private List<ToolUserList> list;

    public List<ToolUserList> getList() {
        return list;
    }
}
