/*
 * Called with no arguments after a dismissal, so the owner can react.
 */
package unnamed;

public interface DismissCallback {
    void onDismiss();
}
