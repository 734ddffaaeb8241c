/*
 * Tells the listener how much gold a claimed battery reward brought; HomePresenter.onBatteryTask
 * calls it.
 */
package unnamed;

public interface ChargeRewardListener {
    void onChargeReward(int gold);
}
