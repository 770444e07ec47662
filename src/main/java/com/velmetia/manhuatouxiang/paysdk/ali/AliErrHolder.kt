/*
 * Wraps an Alipay PayResult and shows its memo text as a short toast.
 */
package com.velmetia.manhuatouxiang.paysdk.ali

import android.content.Context
import com.tools.ui.ToastUtil

class AliErrHolder(var payResult: PayResult) {

    fun showMsg(context: Context) {
        ToastUtil.shortToast(payResult.memo)
    }
}
