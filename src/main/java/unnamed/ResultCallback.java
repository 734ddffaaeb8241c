/*
 * Result-or-null callback; RequestHelper calls it on the main thread.
 */
package unnamed;

/** A repository's answer: the result, or null when the request failed. */
public interface ResultCallback<T> {
    void onResult(T result);
}
