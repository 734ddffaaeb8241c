/*
 * Holds an app's title and package, fixed at construction, plus a checked flag that starts false
 * and is flipped by the list rows.
 */
package com.garrilix.ydyb.bean;

/** An app in a boost list: its name, package and whether it is checked. */
public class TaskInfo {
    private final String title;
    private final String packageName;
    /**
     * Mutable selection state, set from the stored ignore list and by ticking a row.
     */
    private boolean chceked;

    public TaskInfo(String title, String packageName) {
        this.title = title;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChceked() {
        return chceked;
    }

    public void setChceked(boolean chceked) {
        this.chceked = chceked;
    }
}
