/*
 * Parses an authorization answer map into nullable fields at construction. A null map or missing
 * entries leave the matching fields null. toString prints all six fields, each wrapped in braces.
 */
package com.garrilix.walk.utils.ali

/**
 * Alipay's authorization answer: resultStatus and memo, and in "result" the key=value pairs
 * joined by '&' (result_code, auth_code, user_id, alipay_open_id). With removeBrackets the
 * quotes around the values are dropped.
 */
class AliAuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {
    var resultStatus: String? = null
    var memo: String? = null
    var resultCode: String? = null
    var authCode: String? = null
    var user_id: String? = null
    var alipayOpenId: String? = null

    init {
        resultStatus = rawResult?.get("resultStatus")
        memo = rawResult?.get("memo")
        // A missing result becomes an empty string and so a single empty pair, which matches no
        // key. Unknown keys are ignored, and a repeated key keeps its last value.
        for (pair in rawResult?.get("result").orEmpty().split("&")) {
            // Only the first '=' splits, so auth_code=a=b gives the value a=b. A pair without '='
            // gets an empty key and is skipped.
            val key = pair.substringBefore("=", "")
            var value = pair.substringAfter("=", "")
            // Quotes are dropped only when both ends carry one: "abc" with its quotes becomes abc,
            // while a value with only a leading quote stays as it is.
            if (removeBrackets) value = value.removeSurrounding("\"")
            when (key) {
                "result_code" -> resultCode = value
                "auth_code" -> authCode = value
                "user_id" -> user_id = value
                "alipay_open_id" -> alipayOpenId = value
            }
        }
    }

    override fun toString() =
        "resultStatus={$resultStatus};memo={$memo};resultCode={$resultCode};authCode={$authCode};userId={$user_id};alipayOpenId={$alipayOpenId}"
}
