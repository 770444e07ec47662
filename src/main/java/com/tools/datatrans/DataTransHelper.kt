/*
 * Connects a started page to the caller awaiting its result through one shared PublishProcessor.
 * The caller tags the Intent with an id under "DataTrans_id" and receives a Flowable that takes
 * the first TransResult carrying that id. The page later posts data or a destroy notice with the
 * same id. A result with neither data nor any value arrives as AcResultCancelException. A
 * PublishProcessor does not replay, so a result posted before subscription is lost.
 */
package com.tools.datatrans

import android.content.Context
import android.content.Intent
import com.tools.exception.AcResultCancelException
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * 通过 "DataTrans_id" 标记启动的页面，页面返回或销毁时把结果转发回启动方。
 */
object DataTransHelper {
    private val transProcessor = PublishProcessor.create<TransResult>()

    @JvmStatic
    fun startIntent(context: Context, intent: Intent): Flowable<Intent?> {
        // A fresh UUID keeps concurrent launches from receiving each other's results.
        val id = UUID.randomUUID().toString()
        intent.putExtra("DataTrans_id", id)
        context.startActivity(intent)
        return transProcessor.filter { transResult ->
            transResult.transId == id
        }.take(1).map { transResult ->
            return@map if (transResult.hasValue()) transResult.data else throw AcResultCancelException()
        }
    }

    @JvmStatic
    fun startIntent2(context: Context, intent: Intent, id: String): Flowable<Any?> {
        intent.putExtra("DataTrans_id", id)
        context.startActivity(intent)
        return transProcessor.filter { transResult ->
            transResult.transId == id
        }.take(1).map { transResult ->
            return@map if (transResult.hasValue()) transResult.any else throw AcResultCancelException()
        }
    }

    @JvmStatic
    fun onActivityTransData(oldIntent: Intent, data: Intent) {
        // An Intent without the id falls back to "id", which only a startIntent2 call given "id"
        // would match.
        transProcessor.onNext(TransResult(oldIntent.getStringExtra("DataTrans_id") ?: "id", data = data))
    }

    @JvmStatic
    fun onTransData(id: String, any: Any?) {
        transProcessor.onNext(TransResult(id, any = any))
    }

    @JvmStatic
    fun onAcitivityDestroy(oldIntent: Intent) {
        val result = TransResult(oldIntent.getStringExtra("DataTrans_id") ?: "id")
        transProcessor.onNext(result)
    }

    @JvmStatic
    fun onAcitivityDestroy(id: String) {
        val result = TransResult(id)
        transProcessor.onNext(result)
    }
}
