package com.garrilix.common.bean.walk;

/** A banner ad to show in a list. */
public class BannerAdInfo {
}
