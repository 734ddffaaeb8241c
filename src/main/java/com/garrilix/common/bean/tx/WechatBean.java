package com.garrilix.common.bean.tx;

/** The WeChat account the backend bound for a sign-in code. */
public class WechatBean {
}
