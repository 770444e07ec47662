/*
 * Forwards each emitted item to the optional next callback, which ignores items when it is null.
 * Errors go to an error holder, and subclasses can swap that holder by overriding getErrHolder.
 */
package com.miroza.errholder

import com.lorrevan.errholder.BaseErrHolder
import io.reactivex.subscribers.DisposableSubscriber

/**
 * 实现下一步方法的回调，或[showErrMsg]
 *
 */
open class CommSubscriber<T>(var next: ((T) -> Unit)? = null) : DisposableSubscriber<T>() {

    override fun onNext(t: T) {
        next?.invoke(t)
    }

    override fun onError(t: Throwable) {
        getErrHolder(t).showErrMsg()
    }

    override fun onComplete() {}

    open fun getErrHolder(e: Throwable): BaseErrHolder {
        return CommErrHolder(e)
    }
}
