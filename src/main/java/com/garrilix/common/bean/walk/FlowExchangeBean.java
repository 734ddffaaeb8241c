package com.garrilix.common.bean.walk;

/** A data-usage exchange offer. */
public class FlowExchangeBean {
}
