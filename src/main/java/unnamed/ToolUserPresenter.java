/*
 * Fetches the user page through RequestHelper and turns its result-or-null answer into the
 * callback's success or failure, on the main thread.
 */
package unnamed;

import android.content.Context;

import com.garrilix.common.bean.ccy.ToolUserResultBean;

import java.util.Collections;

/** Asks the backend for the user page: the user block and the entries. */
public class ToolUserPresenter {
    private final ChargingRepository.Callback<Object> callback;

    @SuppressWarnings("unchecked")
    public ToolUserPresenter(Context context, ChargingRepository.Callback callback) {
        this.callback = callback;
    }

    public void requestData() {
        RequestHelper.post("userPage", Collections.emptyMap(), ToolUserResultBean.class, result -> {
            if (result != null) {
                callback.onSuccess(result, 0, "");
            } else {
                callback.onFail(true, 0, "");
            }
        });
    }
}
