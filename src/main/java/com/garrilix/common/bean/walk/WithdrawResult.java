/*
 * Read-only result. money is held as a double, so an amount such as 0.3 yuan is not exact. When
 * unset, need_verify reads false.
 */
package com.garrilix.common.bean.walk;

/** A withdrawal: the money in yuan and its type (2 still under review); or that verification comes first. */
public class WithdrawResult {
    private double money;
    private int txType;
    private boolean need_verify;

    public double getMoney() {
        return money;
    }

    public int getTxType() {
        return txType;
    }

    public boolean isNeed_verify() {
        return need_verify;
    }
}
