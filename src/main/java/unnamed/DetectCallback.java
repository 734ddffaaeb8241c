/*
 * Told the new on or off state each time a watched state changes.
 */
package unnamed;

public interface DetectCallback {
    void onStateChanged(boolean enabled);
}
