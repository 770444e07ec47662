// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: own code written from the
// app's callers. Records that it was set up; screens keep the system's own density.
package me.jessyan.autosize

import android.content.Context

object AutoSize {
    var isInit = false
        private set

    @JvmStatic
    fun initCompatMultiProcess(context: Context) {
        isInit = true
    }
}
