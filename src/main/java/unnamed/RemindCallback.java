/*
 * Single method, so callers can pass a lambda.
 */
package unnamed;

/** A one-argument callback in the form of Kotlin's Function1. */
public interface RemindCallback<P, R> {
    R invoke(P result);
}
