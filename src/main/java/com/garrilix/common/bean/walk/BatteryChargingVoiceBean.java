/*
 * Keeps its list in the nested Result, as the video bean does. Each MyList pairs the backend
 * fields, all strings including length and users, with two flags the page sets itself. play and
 * use each have an is- getter and a get- getter that return the same field, so either naming
 * convention reads them.
 */
package com.garrilix.common.bean.walk;

import java.util.List;

/** The backend's charging sounds. */
public class BatteryChargingVoiceBean {
    public static class Result {
        private List<MyList> list;

        public List<MyList> getList() {
            return list;
        }

        /** A sound: title, length, users, address; play and use are the page's own marks. */
        public static class MyList {
            private String title;
            private String time;
            private String num;
            private String mp3Url;
            /**
             * Both flags start false, so a freshly filled sound is neither playing nor in use
             * until setPlay or setUse is called.
             */
            private boolean play;
            private boolean use;

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getNum() {
                return num;
            }

            public String getMp3Url() {
                return mp3Url;
            }

            public boolean isPlay() {
                return play;
            }

            public boolean getPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }

            public boolean isUse() {
                return use;
            }

            public boolean getUse() {
                return use;
            }

            public void setUse(boolean use) {
                this.use = use;
            }
        }
    }
}
