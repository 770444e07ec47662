package com.norsanor.dialog

import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.norsanor.R

/**
 * DialogFragment without title, on the transparent dialog_shadow_style window.
 */
open class BaseDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is built, so it belongs here in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialog_shadow_style)
    }
}
