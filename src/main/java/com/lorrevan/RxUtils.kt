package com.lorrevan

import com.lorrevan.exception.ApiException
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {
    /**
     * Upstream work runs on the io pool and results arrive on the main thread. Operators added
     * after this compose also run on main.
     */
    fun <T> io_main(): FlowableTransformer<T, T> = FlowableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Like io_main, and an answer with success false fails the stream with an ApiException holding
     * the server's code and message.
     */
    fun <T> io_main_checkerr(): FlowableTransformer<BaseResponse<T>, BaseResponse<T>> = FlowableTransformer {
        // The check sits before io_main, so it runs on the io thread, not on main.
        it.map { response ->
            if (!response.success) throw ApiException(response.errorCode, response.errorMsg)
            response
        }.compose(io_main())
    }
}
