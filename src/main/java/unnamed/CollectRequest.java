/*
 * Posts the user id, the animation's id and the action to the collect request, then reports the
 * answer together with the action as an int.
 */
package unnamed;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/** Collects (action "1") or uncollects ("2") a charging animation for the user. */
public class CollectRequest {
    private final CollectCallback<Object> callback;

    public CollectRequest(CollectCallback<Object> callback) {
        this.callback = callback;
    }

    public void collect(String userId, String remoteId, String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("id", remoteId);
        params.put("action", action);
        // The action must be numeric text. Anything else throws NumberFormatException before the
        // request is sent. The parsed code also serves as the request's tag.
        int code = Integer.parseInt(action);
        RequestHelper.post("collect", params, Object.class, code, new RequestHelper.Listener() {
            @Override
            public void handleMsg(Message msg) {
                callback.onSuccess(msg.obj, code);
            }

            @Override
            public void onFail(int tag, String msg) {
                callback.onFail(msg, code);
            }
        });
    }
}
