/*
 * Keeps uid, token and a generated device id in preferences. register makes sure an account exists
 * before start-up goes on, and every RequestHelper call reads uid and token from here.
 */
package unnamed;

import android.os.Message;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.UUID;

/** The device's user: registered once with the backend, uid and token kept in preferences. */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return PreferenceUtil.INSTANCE.getString("KEY_UID", "");
    }

    public String readUid() {
        return getUserId();
    }

    public String getToken() {
        return PreferenceUtil.INSTANCE.getString("KEY_TOKEN", "");
    }

    /** Registers this device unless a token is kept already; then runs done, whatever the answer. */
    void register(Runnable done) {
        // A stored token means registration already happened, so done runs at once on the calling
        // thread.
        if (!getToken().isEmpty()) {
            done.run();
            return;
        }
        String device = PreferenceUtil.INSTANCE.getString("KEY_DEVICE_ID", "");
        // The device id is made once and kept, so a failed register retries later with the same
        // id.
        if (device.isEmpty()) {
            device = UUID.randomUUID().toString();
            PreferenceUtil.INSTANCE.putString("KEY_DEVICE_ID", device);
        }
        RequestHelper.post("register", Collections.singletonMap("device", device), JsonObject.class, 0,
                new RequestHelper.Listener() {
                    @Override
                    public void handleMsg(Message msg) {
                        JsonObject account = (JsonObject) msg.obj;
                        // Both values are stored before done runs, so requests started from done
                        // already carry them.
                        PreferenceUtil.INSTANCE.putString("KEY_UID", account.get("uid").getAsString());
                        PreferenceUtil.INSTANCE.putString("KEY_TOKEN", account.get("token").getAsString());
                        done.run();
                    }

                    @Override
                    public void onFail(int tag, String msg) {
                        // Failure still continues start-up; with no token stored, the next
                        // register call tries again.
                        done.run();
                    }
                });
    }
}
