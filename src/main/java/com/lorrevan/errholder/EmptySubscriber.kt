/*
 * Subscriber that passes each item to an optional callback and silently ignores completion and
 * errors.
 */
package com.lorrevan.errholder

import io.reactivex.subscribers.DisposableSubscriber

open class EmptySubscriber<T>(var next: ((t:T)->Unit)? = null) : DisposableSubscriber<T>() {
    override fun onNext(t: T) {
        next?.invoke(t)
    }

    override fun onComplete() {

    }

    override fun onError(t: Throwable?) {

    }

}
