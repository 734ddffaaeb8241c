/*
 * Failure-only callback with an int tag and a message; InitTask finishes through it.
 */
package unnamed;

public interface RequestCallback {
    void onFailure(int tag, String msg);
}
