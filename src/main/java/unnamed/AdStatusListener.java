/*
 * Callbacks through which an ad's page follows the ad's display and its end.
 */
package unnamed;

/** What an ad tells its page: shown, then closed by the user or dismissed. */
public interface AdStatusListener {
    void onAdShow();

    void onAdClose();

    void onAdDismiss();
}
