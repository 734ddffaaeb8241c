/*
 * A single int read through a getter. When unset it reads 0, not 1.
 */
package com.garrilix.common.bean.walk;

/** The home header's withdraw task: jlsp_num 1 when it is claimed after a reward video. */
public class MainHeaderTaskBean {
    private int jlsp_num;

    public int getJlsp_num() {
        return jlsp_num;
    }
}
