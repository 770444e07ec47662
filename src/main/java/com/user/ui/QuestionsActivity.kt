/*
 * Shows a static help screen. onCreate inflates activity_questions, sets the title text and makes
 * the back icon close the activity, and launch opens it from any Context with no extras.
 */
package com.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.norsanor.widget.ColorStateTextView
import com.norsanor.widget.PressImageView
import com.user.R

class QuestionsActivity : AppCompatActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, QuestionsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions)
        findViewById<ColorStateTextView>(R.id.tv_title).text = "常见问题说明"
        // Back only finishes this activity, returning to whatever started it.
        findViewById<PressImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
