/*
 * Keeps at most one loading dialog fragment at a time in a shared field. showDialog first cancels
 * any existing dialog, then adds a new ProgressLoadingDialog under the tag LOADING. cancelDialog
 * dismisses the dialog and forgets it.
 */
package com.norsanor.dialog

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.blankj.utilcode.util.ActivityUtils

object LoadingUtil {

    private var mProgressLoadingDialog: ProgressLoadingDialog? = null

    /**
     * 取消对话框
     */
    fun cancelDialog() {
        if (mProgressLoadingDialog != null) {
            if (mProgressLoadingDialog != null) {
                mProgressLoadingDialog!!.cancelLoadDialog()
            }
            mProgressLoadingDialog = null
        }
    }

    fun showLoading() {
        val activity = ActivityUtils.getTopActivity()
        // Only a FragmentActivity has the fragment manager this needs; for any other top activity
        // nothing is shown.
        if (activity != null && activity is FragmentActivity) {
            val beginTransaction = activity.supportFragmentManager.beginTransaction()
            showDialog(beginTransaction)
        }
    }


    fun showDialog(
        fragmentTransaction: FragmentTransaction,
        cancelable: Boolean = true,
        message: String? = null
    ) {
        cancelDialog()
        mProgressLoadingDialog = ProgressLoadingDialog(cancelable, message)
        fragmentTransaction.add(mProgressLoadingDialog!!, "LOADING")
        // Allowing state loss avoids the exception a plain commit throws after the activity has
        // saved its state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun setTextMessage(msg: String) {
        mProgressLoadingDialog?.setTextMessage(msg)
    }
}
