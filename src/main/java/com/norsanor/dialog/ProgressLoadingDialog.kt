/*
 * Shows a loading indicator fragment with an optional message line, which is hidden when the
 * message is null or empty.
 */
package com.norsanor.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norsanor.R

class ProgressLoadingDialog(
    private val cancelable: Boolean = true,
    private var message: String? = null
) : BaseDialogFragment() {

    /**
     * This stays null until onCreateView runs, so setTextMessage before then only stores the
     * message for later.
     */
    private var tv_message: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_loading_prograss, container, false)
        tv_message = view.findViewById(R.id.tv_message)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Cancelability is applied once the dialog exists, and the stored message is pushed into
        // the inflated view.
        isCancelable = cancelable
        setTextMessage()
    }

    private fun setTextMessage() {
        if (message.isNullOrEmpty()) {
            tv_message?.visibility = View.GONE
        } else {
            tv_message?.text = message
            tv_message?.visibility = View.VISIBLE
        }
    }

    fun setTextMessage(msg: String) {
        message = msg
        setTextMessage()
    }

    fun cancelLoadDialog() {
        try {
            // Any exception from dismissing is swallowed, so callers such as
            // LoadingUtil.cancelDialog never see it.
            dismissAllowingStateLoss()
        } catch (e: Exception) {

        }
    }
}
