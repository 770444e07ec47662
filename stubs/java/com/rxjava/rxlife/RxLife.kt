// Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: own code written from the app's callers.
// A stream bound to a LifecycleOwner is disposed when that activity or fragment is destroyed
// (at once when it already is); lifeOnMain also delivers on the main thread.
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.FlowableConverter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * as() gives a plain Flowable here. The library's converter instead returns its own FlowableLife
 * type, which carries the subscribe calls.
 */
object RxLife {
    /** For `flowable.as(RxLife.as(owner))`: the same stream, disposed on destroy. */
    @JvmStatic
    fun <T> `as`(owner: LifecycleOwner): FlowableConverter<T, Flowable<T>> =
        FlowableConverter { it.bindLife(owner) }
}

fun <T> Observable<T>.life(owner: LifecycleOwner): Observable<T> = Observable.defer {
    val binding = LifeBinding(owner)
    doOnSubscribe { d -> binding.bind { d.dispose() } }.doFinally { binding.unbind() }
}

fun <T> Observable<T>.lifeOnMain(owner: LifecycleOwner): Observable<T> =
    observeOn(AndroidSchedulers.mainThread()).life(owner)

fun <T> Flowable<T>.lifeOnMain(owner: LifecycleOwner): Flowable<T> =
    observeOn(AndroidSchedulers.mainThread()).bindLife(owner)

private fun <T> Flowable<T>.bindLife(owner: LifecycleOwner): Flowable<T> = Flowable.defer {
    val binding = LifeBinding(owner)
    doOnSubscribe { s -> binding.bind { s.cancel() } }.doFinally { binding.unbind() }
}

/** Runs the cancel action of one subscription when the owner reaches ON_DESTROY. */
private class LifeBinding(private val owner: LifecycleOwner) : LifecycleEventObserver {
    private var cancel: (() -> Unit)? = null

    fun bind(cancel: () -> Unit) {
        this.cancel = cancel
        onMain {
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) destroyed()
            else if (this.cancel != null) owner.lifecycle.addObserver(this)
        }
    }

    fun unbind() {
        cancel = null
        onMain { owner.lifecycle.removeObserver(this) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) destroyed()
    }

    private fun destroyed() {
        owner.lifecycle.removeObserver(this)
        cancel?.invoke()
        cancel = null
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
