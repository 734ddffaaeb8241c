package com.garrilix.common.bean.walk;

/** A header row of the WiFi check list. */
public class WifiDetectBean {
}
