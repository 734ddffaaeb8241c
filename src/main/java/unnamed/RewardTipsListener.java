/*
 * Callback with no arguments, fired when a dialog closes.
 */
package unnamed;

public interface RewardTipsListener {
    void onDialogClosed();
}
