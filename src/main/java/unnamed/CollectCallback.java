/*
 * The action code passed back lets one callback tell collect answers from uncollect answers.
 */
package unnamed;

/** The answer to a collect request, with the action that was asked for. */
public interface CollectCallback<T> {
    void onSuccess(T result, int action);

    void onFail(String msg, int action);
}
