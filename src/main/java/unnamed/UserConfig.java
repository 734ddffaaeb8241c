/*
 * Switches default to false and userData to null until filled. instance is a public shared object
 * that can be replaced.
 */
package unnamed;

/** The user's switches from the backend's app config. */
public class UserConfig {
    public static UserConfig instance = new UserConfig();

    private boolean cd_reward_ad;
    private boolean app_cp_switch;
    private UserData userData;

    public static class UserData {
        private boolean bind_wx;

        public boolean isBind_wx() {
            return bind_wx;
        }
    }

    public boolean isCd_reward_ad() {
        return cd_reward_ad;
    }

    public boolean isApp_cp_switch() {
        return app_cp_switch;
    }

    public UserData getUserData() {
        // Null until filled, so callers check it before reading bind_wx.
        return userData;
    }
}
