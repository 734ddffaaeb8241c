/*
 * Stand-in for UpdateApp (com.vector.update_app), which no registry here serves: the HTTP
 * interface an app implements to download files for it.
 */
package com.vector.update_app;

import java.io.File;

/**
 * Declares only download, unlike the library's interface, which also has asyncGet and asyncPost
 * for the update check.
 */
public interface HttpManager {
    /** Downloads url into path/fileName, reporting to callback on the main thread. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);
    }
}
