/*
 * The outer class has no fields; its nested types describe the check. SafeDataBean is read-only
 * and holds a title, button text and a list of SafeListBean items. The items have setters, so
 * their status, status text and loadTime can change after they are filled.
 */
package com.garrilix.common.bean.walk;

import java.util.List;

/** The WiFi check: entry 0 lists the items to check; entries 1-3 are the result texts (risk, repaired, safe). */
public class WiFiSafeBean {
    public static class SafeDataBean {
        private String title;
        private String btn_text;
        private List<SafeListBean> list;

        public String getTitle() {
            return title;
        }

        public String getBtn_text() {
            return btn_text;
        }

        public List<SafeListBean> getList() {
            return list;
        }
    }

    /** A check item: its name, whether it is safe and how that reads; loadTime > 0 while it is checked. */
    public static class SafeListBean {
        private String name;
        private boolean status;
        private String status_text;
        /**
         * An int that defaults to 0, which means by the class comment that the item is not being
         * checked.
         */
        private int loadTime;

        public String getName() {
            return name;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public int getLoadTime() {
            return loadTime;
        }

        public void setLoadTime(int loadTime) {
            this.loadTime = loadTime;
        }
    }
}
