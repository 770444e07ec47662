// Stand-in for Android-PickerView's builders (com.bigkoo.pickerview.builder), which no registry serves:
// own code written from the app's callers.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(context, listener)
}

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var changeListener: OnTimeSelectChangeListener? = null
    private var cancelListener: View.OnClickListener? = null

    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener) = apply { changeListener = listener }

    /** Which wheels show: year, month, day, hour, minute, second. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun addOnCancelClickListener(listener: View.OnClickListener) = apply { cancelListener = listener }

    /** The stand-in always shows its pickers in a dialog. */
    fun isDialog(isDialog: Boolean) = this

    /** The look of the wheels (visible rows, spacing, fading) is the platform NumberPicker's here. */
    fun setItemVisibleCount(count: Int) = this

    fun setLineSpacingMultiplier(multiplier: Float) = this

    fun isAlphaGradient(isAlphaGradient: Boolean) = this

    fun build() = TimePickerView(context, listener, cancelListener, type, changeListener)
}
