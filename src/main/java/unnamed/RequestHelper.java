/*
 * Builds each body from the caller's parameters plus the stored uid and token, and sends it
 * asynchronously on one shared OkHttp client. Gson unwraps the backend's envelope, and either the
 * data or a failure message is posted to the main thread. The Class overload folds the two-way
 * Listener into a single result-or-null callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one HTTP + JSON helper. Every request is a POST of a JSON object to
 * {@code baseUrl + "api/" + path}, carrying the user's uid and token; the backend answers
 * {"code": 0, "msg": "", "data": ...}. Answers and failures reach the listener on the main thread.
 */
public class RequestHelper {
    /**
     * Both methods run on the main thread, because every result goes through MAIN.
     */
    public interface Listener {
        /** An answer: {@code what} is the request's tag, {@code obj} its data. */
        void handleMsg(Message msg);

        void onFail(int tag, String msg);
    }

    /** The backend's base URL, ending in "/"; runs and tests point it at the backend stand-in. */
    public static volatile String baseUrl = "";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves all calls, so connections and threads are shared. A call gives up after 5
     * seconds connecting or 10 seconds waiting for data.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String path, Map<String, ?> params, Type dataType, int tag, Listener listener) {
        // Copied so the caller's map is never changed; putIfAbsent lets a caller-supplied uid or
        // token win over the stored ones.
        Map<String, Object> body = new HashMap<>(params);
        body.putIfAbsent("uid", UserManager.getInstance().getUserId());
        body.putIfAbsent("token", UserManager.getInstance().getToken());
        Request request;
        // url throws IllegalArgumentException when baseUrl plus path is not an http or https URL;
        // that becomes onFail instead of escaping.
        try {
            request = new Request.Builder().url(baseUrl + "api/" + path)
                    .post(RequestBody.create(GSON.toJson(body), JSON)).build();
        } catch (IllegalArgumentException e) {
            fail(listener, tag, e.getMessage());
            return;
        }
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, hence the
        // posting to MAIN.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, tag, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonObject answer = GSON.fromJson(response.body().string(), JsonObject.class);
                    // A non-zero code fails with the backend's msg. A body with no code, or one
                    // that isn't a JSON object, throws and lands in the catch.
                    if (answer.get("code").getAsInt() != 0) {
                        fail(listener, tag, answer.get("msg").getAsString());
                        return;
                    }
                    // A missing or null data field parses to null, which the Class overload cannot
                    // tell apart from a failure.
                    Object data = GSON.fromJson(answer.get("data"), dataType);
                    MAIN.post(() -> listener.handleMsg(Message.obtain(null, tag, data)));
                } catch (Exception e) {
                    // An exception may carry no message; String.valueOf in fail then sends the
                    // text "null".
                    fail(listener, tag, e.getMessage());
                } finally {
                    // Closing in finally frees the connection on every path, including the early
                    // return.
                    response.close();
                }
            }
        });
    }

    /** The same request for a data class; its answer, or null on failure, goes to callback. */
    public static <T> void post(String path, Map<String, ?> params, Class<T> dataType, ResultCallback<T> callback) {
        post(path, params, dataType, 0, new Listener() {
            @Override
            public void handleMsg(Message msg) {
                callback.onResult(dataType.cast(msg.obj));
            }

            @Override
            public void onFail(int tag, String msg) {
                // Every failure, network or backend, reaches the callback as null.
                callback.onResult(null);
            }
        });
    }

    private static void fail(Listener listener, int tag, String msg) {
        MAIN.post(() -> listener.onFail(tag, String.valueOf(msg)));
    }
}
