package unnamed;

/** A piece of work that ThreadUtil runs on the main thread. */
public interface DelayTask extends Runnable {
}
