/*
 * Sends the battery level in percent and the charging flag to the backend's chargeResult request.
 * The answer goes to a ChargingRepository callback.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.garrilix.common.bean.ChargePhoneResultBean;

import java.util.HashMap;
import java.util.Map;

/** Asks the backend for the phone's charge result, from the battery's current state. */
public class ChargingPresenter {
    private final Context context;
    private final ChargingRepository.Callback<Object> callback;

    @SuppressWarnings("unchecked")
    public ChargingPresenter(Context context, ChargingRepository.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        Map<String, Object> params = new HashMap<>();
        params.put("level", BatteryUtils.getBatteryLevel(context));
        params.put("charging", BatteryUtils.isBatteryCharging(context));
        RequestHelper.post("chargeResult", params, ChargePhoneResultBean.class, 0, new RequestHelper.Listener() {
            @Override
            public void handleMsg(Message msg) {
                // Passes the result on without a cast, with the message's what as the index and an
                // empty remark.
                callback.onSuccess(msg.obj, msg.what, "");
            }

            @Override
            public void onFail(int tag, String msg) {
                // Every failure is reported as retryable, with the request's tag in the attempt
                // slot.
                callback.onFail(true, tag, msg);
            }
        });
    }
}
