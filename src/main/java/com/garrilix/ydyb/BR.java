/*
 * Fixed integer ids by which the layouts look up their binding variables.
 */
package com.garrilix.ydyb;

/** The data-binding ids of the layouts' variables; 0 stands for every property. */
public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int vm = 2;
}
