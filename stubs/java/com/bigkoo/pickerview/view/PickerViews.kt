// Stand-in for Android-PickerView's views (com.bigkoo.pickerview.view), which no registry serves: own code
// written from the app's callers. Each picker is a dialog with cancel / confirm buttons over platform
// NumberPicker wheels; confirm hands the choice to the listener.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar
import java.util.Date

abstract class BasePickerView(context: Context, onCancel: View.OnClickListener?) {
    val dialog = Dialog(context)
    /** Holds the button bar and the wheels; its parent is a FrameLayout. */
    val dialogContainerLayout = LinearLayout(context)
    private val wheels = LinearLayout(context)

    init {
        val bar = LinearLayout(context)
        bar.addView(button(context, R.id.pickerview_cancel, "取消", Color.GRAY) {
            dialog.dismiss()
            onCancel?.onClick(it)
        })
        bar.addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
        bar.addView(button(context, R.id.pickerview_submit, "确定", Color.rgb(0x21, 0x96, 0xF3)) {
            dialog.dismiss()
            onSubmit()
        })
        wheels.gravity = Gravity.CENTER
        dialogContainerLayout.orientation = LinearLayout.VERTICAL
        dialogContainerLayout.setBackgroundColor(Color.WHITE)
        dialogContainerLayout.addView(bar)
        dialogContainerLayout.addView(wheels)
        val root = FrameLayout(context)
        root.addView(dialogContainerLayout, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun show() = dialog.show()

    protected abstract fun onSubmit()

    protected fun addWheel(min: Int, max: Int, value: Int) = NumberPicker(dialog.context).also {
        it.minValue = min
        it.maxValue = max
        it.value = value
        it.wrapSelectorWheel = false
        it.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        wheels.addView(it)
    }

    private fun button(context: Context, id: Int, text: String, color: Int, click: View.OnClickListener) =
        Button(context, null, android.R.attr.borderlessButtonStyle).apply {
            this.id = id
            this.text = text
            setTextColor(color)
            setOnClickListener(click)
        }
}

class OptionsPickerView<T> internal constructor(context: Context, private val listener: OnOptionsSelectListener) :
    BasePickerView(context, null) {
    private val wheel = addWheel(0, 0, 0)

    fun setPicker(items: List<T>?) {
        val labels = items.orEmpty().map { it.toString() }.toTypedArray()
        wheel.displayedValues = null
        wheel.maxValue = maxOf(0, labels.size - 1)
        if (labels.isNotEmpty()) wheel.displayedValues = labels
    }

    fun setSelectOptions(option1: Int) {
        wheel.value = option1
    }

    /**
     * This stub has a single wheel, so the second and third indexes are always 0, unlike the
     * library, which reports the current index of each linked column.
     */
    override fun onSubmit() = listener.onOptionsSelect(wheel.value, 0, 0, null)
}

class TimePickerView internal constructor(
    context: Context,
    private val listener: OnTimeSelectListener,
    onCancel: View.OnClickListener?,
    type: BooleanArray,
    private val changeListener: OnTimeSelectChangeListener?
) : BasePickerView(context, onCancel) {
    private val calendar = Calendar.getInstance()
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val ranges = arrayOf(1900..2100, 1..12, 1..31, 0..23, 0..59, 0..59)
    private val pickers = Array(6) { i ->
        if (!type.getOrElse(i) { false }) null
        else addWheel(ranges[i].first, ranges[i].last, calendar.get(fields[i]) + if (i == 1) 1 else 0).apply {
            setFormatter { v -> "$v${"年月日时分秒"[i]}" }
            setOnValueChangedListener { _, _, _ ->
                update()
                changeListener?.onTimeSelectChanged(calendar.time)
            }
        }
    }

    init {
        update()
    }

    /** Moves the wheels' values into the calendar; the day wheel follows the month's length. */
    private fun update() {
        val day = pickers[2]?.value ?: calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        pickers[0]?.let { calendar.set(Calendar.YEAR, it.value) }
        pickers[1]?.let { calendar.set(Calendar.MONTH, it.value - 1) }
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, maxDay))
        pickers[2]?.apply {
            maxValue = maxDay
            value = calendar.get(Calendar.DAY_OF_MONTH)
        }
        for (i in 3..5) pickers[i]?.let { calendar.set(fields[i], it.value) }
    }

    override fun onSubmit() {
        update()
        listener.onTimeSelect(Date(calendar.timeInMillis), null)
    }
}
