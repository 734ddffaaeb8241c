/*
 * Callback that takes a loaded value and an int request type.
 */
package unnamed;

public interface LoadCallback<T> {
    void onLoad(T time, int requestType);
}
