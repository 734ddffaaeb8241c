/*
 * HomePresenter calls onGoldReceived with the charge reward's scene, and onError when a claim
 * returns nothing.
 */
package unnamed;

import com.garrilix.common.bean.GoldBean;

/** The answer to a reward claim: the gold credited for the ad scene, or why it failed. */
public interface FloatingHbListener {
    void onError(String errMsg);

    void onGoldReceived(GoldBean goldBean, String adScene);
}
