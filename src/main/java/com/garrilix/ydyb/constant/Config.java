/*
 * Lists the tool functions with a title string resource and a numeric id; ResultActivity matches
 * its incoming id against these ids.
 */
package com.garrilix.ydyb.constant;

import com.garrilix.ydyb.R;

public class Config {
    /** The tool functions: each with its title and the id the result screen takes. */
    public enum FUNCTION {
        PHONE_BOOST(R.string.phone_boost, 1),
        CPU_COOLER(R.string.cpu_cooler, 2),
        POWER_SAVING(R.string.power_saving, 3);

        /**
         * A string resource id, not the text itself.
         */
        public final int title;
        public final int id;

        FUNCTION(int title, int id) {
            this.title = title;
            this.id = id;
        }
    }
}
