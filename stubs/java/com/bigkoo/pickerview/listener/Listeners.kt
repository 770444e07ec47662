// Stand-in for Android-PickerView's listeners (com.bigkoo.pickerview.listener), which no registry serves:
// own code written from the app's callers.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

/** A confirmed choice: the index picked in each column (only the first column is used here). */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}

/** A confirmed date. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}

/** The date shown while the wheels turn. */
fun interface OnTimeSelectChangeListener {
    fun onTimeSelectChanged(date: Date)
}
