/*
 * The outer class has no fields; the list lives in the nested Result. Each MyList is Serializable,
 * so an animation can be placed in a Bundle as a Serializable extra. Its fields are Strings and an
 * int, and these serialize as they are.
 */
package com.garrilix.common.bean.walk;

import java.io.Serializable;
import java.util.List;

/** The backend's charging animations. */
public class BatteryChargingVideoBean {
    public static class Result {
        private List<MyList> list;

        public List<MyList> getList() {
            return list;
        }

        /** An animation: id, title, picture address (name), animation address (vidio, .mp4 or .gif), 1 when collected. */
        public static class MyList implements Serializable {
            private String id;
            private String title;
            private String name;
            private String vidio;
            /**
             * An int that defaults to 0, which reads as not collected.
             */
            private int storeStatus;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getVidio() {
                return vidio;
            }

            public int getStoreStatus() {
                return storeStatus;
            }
        }
    }
}
