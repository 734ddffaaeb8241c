/*
 * Recognises task links by their fixed prefix and extracts the task name.
 */
package com.garrilix.walk.utils;

/** The app's own task links: ydyb://task/<name>, optionally followed by ?parameters. */
public class TaskUrlUtil {
    private static final String PREFIX = "ydyb://task/";

    public static boolean isTaskUrl(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public static String getTask(String url) {
        String task = url.substring(PREFIX.length());
        int query = task.indexOf('?');
        return query < 0 ? task : task.substring(0, query);
    }
}
