/*
 * Event bus backed by one static PublishProcessor. Each post wraps its object with a tag.
 * Subscribers get only objects whose tag matches and whose type is an instance of the requested
 * class. Untagged calls share one default tag, and events posted before subscribing are not
 * replayed.
 */
package com.tools.datatrans

import android.text.TextUtils
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class RxBus {

    companion object {
        private val bus = PublishProcessor.create<Event>()
        private const val DEFAULT_TAG = "__DEFAULT_TAG"
        fun post(evt: Any) {
            this.post(DEFAULT_TAG, evt)
        }

        fun post(tag: String, evt: Any) {
            try {
                bus.onNext(Event(tag, evt))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun <T> toObservable(eventType: Class<T>): Flowable<T> = this.toObservable(DEFAULT_TAG, eventType)

        fun <T> toObservable(tag: String, eventType: Class<T>): Flowable<T> {
            return bus.filter { TextUtils.equals(tag, it.tag) }
                    .map { it.obj }
                    .flatMap { Flowable.just(it).ofType(eventType) }
        }

        private class Event(var tag: String, var obj: Any)
    }
}
