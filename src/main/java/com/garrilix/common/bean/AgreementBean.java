/*
 * Read-only holder of an agreement's title and describe text. There are no setters, so both stay
 * null unless the fields are filled reflectively.
 */
package com.garrilix.common.bean;

public class AgreementBean {
    private String title;
    private String describe;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
