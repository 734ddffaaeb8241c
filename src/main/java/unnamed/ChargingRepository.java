package unnamed;

/** The charging features' backend requests. */
public class ChargingRepository {
    /** An answer: the result with its index and a remark, or a failure saying whether a retry may help. */
    public interface Callback<T> {
        void onSuccess(T result, int index, String remark);

        void onFail(boolean shouldRetry, int attempt, String msg);
    }
}
