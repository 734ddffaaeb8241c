/*
 * One request replaces the shared config. On success it also stores the home mode in preferences
 * and swaps in the user config. On success or failure the done runnable runs, so callers can wait
 * on it.
 */
package unnamed;

import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loads the backend's app config: the home mode, the feature switches and the user's config. */
public class ConfigLoader {
    public static class Config {
        public Integer mode;
        public boolean vip;
        public boolean ad_enabled;
        public boolean reward_disabled;
        public List<Integer> switches = new ArrayList<>();
        public UserConfig user_config;
    }

    /** The config in force; the defaults until a load succeeds. */
    public static volatile Config config = new Config();

    public void load() {
        load(() -> { });
    }

    /** Runs done once the config is applied or the request failed. */
    void load(Runnable done) {
        RequestHelper.post("config", Collections.emptyMap(), Config.class, 0, new RequestHelper.Listener() {
            @Override
            public void handleMsg(Message msg) {
                Config loaded = (Config) msg.obj;
                // A missing mode is stored as 1.
                PreferenceUtil.INSTANCE.putInt("KEY_TO_MAIN_ACTIVITY", loaded.mode == null ? 1 : loaded.mode);
                if (loaded.user_config != null) {
                    // A null user config keeps the one already in force.
                    UserConfig.instance = loaded.user_config;
                }
                // Assigned last, after the preference and user config are written. The field is
                // volatile, so other threads see the new object once it is set.
                config = loaded;
                done.run();
            }

            @Override
            public void onFail(int tag, String msg) {
                done.run();
            }
        });
    }
}
