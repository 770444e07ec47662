/*
 * Adds a loading dialog to CommSubscriber. The dialog is shown when the subscription starts and
 * cancelled once the stream completes or fails, after the parent's handling has run.
 */
package com.miroza.errholder

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.norsanor.dialog.LoadingUtil

open class CommPbSubscriber<T>(next: ((T) -> Unit)? = null) : CommSubscriber<T>(next) {

    override fun onStart() {
        super.onStart()
        showLoading()
    }

    open fun showLoading() {
        val topActivity = ActivityUtils.getTopActivity()
        // The dialog needs a fragment manager, so nothing is shown when there is no top activity
        // or it is not a FragmentActivity.
        if (topActivity == null || topActivity !is FragmentActivity) return
        LoadingUtil.showDialog(topActivity.supportFragmentManager.beginTransaction())
    }

    open fun hideLoading() {
        LoadingUtil.cancelDialog()
    }

    override fun onComplete() {
        super.onComplete()
        hideLoading()
    }

    override fun onError(t: Throwable) {
        super.onError(t)
        hideLoading()
    }
}
