package com.velmetia.manhuatouxiang.paysdk.ali

/**
 * The answer of PayTask.payV2: resultStatus "9000" means paid; memo is Alipay's message.
 */
class PayResult(rawResult: Map<String, String>?) {
    /**
     * A null map or a missing key gives empty strings, so isSucceed is false.
     */
    var resultStatus: String = rawResult?.get("resultStatus") ?: ""
    var result: String = rawResult?.get("result") ?: ""
    var memo: String = rawResult?.get("memo") ?: ""

    val isSucceed: Boolean
        get() = "9000" == resultStatus

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
