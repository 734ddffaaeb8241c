/*
 * Wraps the list of DailyGold entries, one per day. getDaily_gold returns the list itself, which
 * is null until it is set.
 */
package com.garrilix.common.bean;

import java.util.List;

/** The sign-in days of the home data: each day's gold, which day is today, and which are signed. */
public class SignInDataHomeBean {
    private List<DailyGold> daily_gold;

    public List<DailyGold> getDaily_gold() {
        return daily_gold;
    }

    public static class DailyGold {
        /**
         * The day is a boxed Integer, so it can be null, and unboxing it into an int then throws a
         * NullPointerException.
         */
        private Integer day;
        private int gold;
        private boolean is_today;
        /**
         * This flag is an int rather than a boolean like is_today, so callers must compare its
         * value instead of using it directly as a condition.
         */
        private int is_signed;

        public Integer getDay() {
            return day;
        }

        public int getGold() {
            return gold;
        }

        public boolean is_today() {
            return is_today;
        }

        public int is_signed() {
            return is_signed;
        }
    }
}
