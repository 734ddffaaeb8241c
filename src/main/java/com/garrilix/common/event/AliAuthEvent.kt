/*
 * Plain holder of three nullable strings. Each stays null until it is assigned, because no
 * constructor takes them.
 */
package com.garrilix.common.event

/** An Alipay authorization that succeeded: the user's ids and the code to exchange. */
class AliAuthEvent {
    var userId: String? = null
    var alipayOpenId: String? = null
    var authCode: String? = null
}
