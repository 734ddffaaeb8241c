/*
 * Read-only holder of a single string field. It has no setter or constructor, so the value can
 * only arrive through reflective filling.
 */
package com.garrilix.common.bean;

/** The phone's charge result: the address of its charge report page. */
public class ChargePhoneResultBean {
    private String dcbh_url;

    public String getDcbh_url() {
        return dcbh_url;
    }
}
