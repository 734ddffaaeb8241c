/*
 * Each public fetch posts the user id under the key uid to its own path. All three send their
 * answers through one generic helper, which casts the message object to the result class the
 * caller expects.
 */
package unnamed;

import android.os.Message;

import com.garrilix.common.bean.walk.BatteryChargingVideoBean;
import com.garrilix.common.bean.walk.BatteryChargingVoiceBean;

import java.util.Collections;

/** The charging features' backend requests. */
public class ChargingRepository {
    /** An answer: the result with its index and a remark, or a failure saying whether a retry may help. */
    public interface Callback<T> {
        void onSuccess(T result, int index, String remark);

        void onFail(boolean shouldRetry, int attempt, String msg);
    }

    public void fetchVideoList(String uid, Callback<BatteryChargingVideoBean.Result> callback) {
        request("videos", uid, BatteryChargingVideoBean.Result.class, callback);
    }

    public void getFavoriteVideos(String uid, Callback<BatteryChargingVideoBean.Result> callback) {
        request("favorites", uid, BatteryChargingVideoBean.Result.class, callback);
    }

    public void getVoiceList(String uid, Callback<BatteryChargingVoiceBean.Result> callback) {
        request("voices", uid, BatteryChargingVoiceBean.Result.class, callback);
    }

    private <T> void request(String path, String uid, Class<T> type, Callback<T> callback) {
        RequestHelper.post(path, Collections.singletonMap("uid", uid), type, 0, new RequestHelper.Listener() {
            @Override
            public void handleMsg(Message msg) {
                // type.cast throws ClassCastException if the message carries an object of another
                // class. A null object passes through as null.
                callback.onSuccess(type.cast(msg.obj), msg.what, "");
            }

            @Override
            public void onFail(int tag, String msg) {
                // Failures are always marked retryable, and the tag is passed as the attempt.
                callback.onFail(true, tag, msg);
            }
        });
    }
}
