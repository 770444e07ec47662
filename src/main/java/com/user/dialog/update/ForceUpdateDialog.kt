/*
 * Shows the version info's title in a dialog built from the dialog_forceupdate layout. When
 * forceUp is true the dialog cannot be cancelled, so the user must press the update button, which
 * only dismisses it.
 */
package com.user.dialog.update

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import com.service.user.model.VersionInfo
import com.user.R

class ForceUpdateDialog(context: Context, var info: VersionInfo): AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_forceupdate)
        findViewById<TextView>(R.id.tv_msg).text = info.title
        setCancelable(!info.forceUp)
        findViewById<AppCompatButton>(R.id.btn_update).setOnClickListener {
            dismiss()
        }
    }
}
