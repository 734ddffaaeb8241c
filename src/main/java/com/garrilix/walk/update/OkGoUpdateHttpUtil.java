/*
 * Implements the update library's HttpManager download over one shared OkHttpClient. download
 * reports onBefore on the calling thread, then fetches asynchronously and streams the body into a
 * .part file beside the target. Only when the whole body is written is that file renamed into
 * place. Every later callback is posted to a main-thread Handler, so callback code runs on the UI
 * thread even though reading happens on OkHttp's worker thread.
 */
package com.garrilix.walk.update;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads files over HTTP; progress and the result reach the callback on the main thread. */
public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * Static, so every instance shares one connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, String path, String fileName, FileCallback callback) {
        // Runs synchronously before any network work, unlike the posted callbacks.
        callback.onBefore();
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an address that is not valid
            // http or https. That is reported through onError at once, on the calling thread, and
            // no call is made.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError(e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path, fileName);
                // Writing to a separate .part file means a failed or interrupted download never
                // leaves a partial file under the final name.
                File part = new File(path, fileName + ".part");
                try (ResponseBody body = response.body()) {
                    // A non-2xx status, e.g. 404, becomes an IOException and takes the same
                    // cleanup and onError path as a read failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates the target folder when missing. If that fails, the error surfaces
                    // when the output stream opens.
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // With an unknown or zero length, progress stays 0. Otherwise it is
                            // the fraction done: 4096 of 16384 bytes gives 0.25.
                            float progress = total > 0 ? done * 1f / total : 0f;
                            // progress is a new local per read, so each posted call carries the
                            // value at that moment. There is one post per read, not per fixed
                            // amount.
                            main.post(() -> callback.onProgress(progress, total));
                        }
                    }
                    // The rename happens after both streams are closed, so the full body is on
                    // disk first. renameTo reports failure by returning false rather than
                    // throwing, hence the explicit check.
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    main.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    // Removes the partial file on any failure, so no .part file is left behind.
                    part.delete();
                    main.post(() -> callback.onError(e.getMessage()));
                }
            }
        });
    }
}
