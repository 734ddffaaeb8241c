/*
 * Mutable holder whose setters accept any string. Nothing checks that date and ym keep their
 * formats or agree with each other.
 */
package com.garrilix.common.bean.walk;

/** A clock-in: the day (yyyy-MM-dd) and its month (yyyy-MM). */
public class ToolClockInBean {
    private String ym;
    private String date;

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
