/*
 * Start-up runs in a fixed order: registration, then the config load, and only after both finish
 * does it report to the callback.
 */
package unnamed;

/**
 * The app's start-up work: registers the device if needed and loads the config. No splash ad is
 * shown, so the task then reports through onFailure, which the caller takes as "go home".
 */
public class InitTask {
    private RequestCallback callback;

    public InitTask(RequestCallback callback) {
        this.callback = callback;
    }

    public void start() {
        UserManager.getInstance().register(() -> new ConfigLoader().load(() -> {
            if (callback != null) {
                callback.onFailure(0, "no splash ad");
            }
        }));
    }

    public void release() {
        // With the callback gone, a start-up chain that finishes later reports nothing.
        callback = null;
    }
}
