/*
 * HomePresenter calls onRedPackRequest from the red-pack control, showRtaWithdraw from the
 * withdraw control, showSignPopup after the first home data arrives, and showInnerSplash for a
 * pending ad.
 */
package unnamed;

import com.garrilix.common.bean.walk.FlowExchangeBean;
import com.garrilix.common.bean.walk.MainHeaderTaskBean;

/** What the home presenter asks of its page. */
public interface HomeCallback {
    void onRedPackRequest();

    void onSportGold(String taskId, boolean isVideo);

    void onFlowExchange(FlowExchangeBean flowExchangeBean);

    void setPendingAdType(String adType);

    void showInnerSplash();

    void onActionResult(int action, String btId);

    void showSignPopup();

    void showRtaWithdraw(MainHeaderTaskBean data);

    void setStatusBarStyle();
}
