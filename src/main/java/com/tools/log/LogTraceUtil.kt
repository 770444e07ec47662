/*
 * Finds, in the current thread's stack, the frame of the code that called into LogFactory, and
 * renders it as a simple class name or as class, method and source position. currentStackTrace
 * searches through getStackOffset, first for LogFactory and then for LogTraceUtil itself. Both
 * string properties give an empty string when no frame is found.
 */
package com.tools.log

class LogTraceUtil {

    companion object {

        /**
         * 返回当前的调用栈信息(执行时的调用轨迹)
         *
         * @return 当前的调用栈信息(执行时的调用轨迹)
         */
        val currentStackTrace: StackTraceElement?
            get() {

                //获得当前线程的栈信息
                var stackTraceElements = Thread.currentThread().stackTrace

                //定位出调用Log类之后的栈信息
                var stackOffset = getStackOffset(stackTraceElements, LogFactory::class.java)
                // Without a LogFactory frame the search falls back to this class, where no frames
                // are skipped.
                if (stackOffset == -1) {
                    stackOffset = getStackOffset(stackTraceElements, LogTraceUtil::class.java)
                    if (stackOffset == -1) {
                        return null
                    }
                }

                return stackTraceElements[stackOffset]
            }

        /**
         * 方法描述：getStackOffset方法, 得到调用LogTraceUtil方法之后对该类栈定位下标偏移.
         */
        private fun getStackOffset(trace: Array<StackTraceElement>, cla: Class<*>): Int {
            // Starts at 1, passing over the top frame of the array.
            for (i in 1 until trace.size) {
                // Methods in a companion object run in its nested class, named "Outer$Companion".
                val s = trace[i].className.removeSuffix("\$Companion")
                if (cla == LogFactory::class.java && i < trace.size - 1) {
                    val next = trace[i + 1].className.removeSuffix("\$Companion")
                    // For LogFactory, a match is skipped while the next frame is still LogFactory
                    // or LogTraceUtil, so the offset lands past the whole run of logging frames.
                    // For top, getCurrentStackTrace, getStackClassName, printLog, onCreate, the
                    // printLog frame at index 3 is followed by onCreate, giving 4.
                    if (next == LogFactory::class.java.name || next == LogTraceUtil::class.java.name
                    ) {
                        continue
                    }
                }
                if (s == cla.name) {
                    return i + 1
                }
            }
            return -1
        }

        /**
         * 获得调用LogTraceUtil方法的类名.
         */
        val stackClassName: String
            get() {
                val traceElement = currentStackTrace ?: return ""
                val className = traceElement.className
                // Keeps the text after the last dot, so "com.app.Main$Inner" gives "Main$Inner".
                return className.substring(className.lastIndexOf(".") + 1)
            }


        /**
         * 方法描述：getTopStackInfo方法, 得到距离调用LogTraceUtil方法最近的栈信息.<br></br>
         */
        val topStackInfo: String
            get() {
                val traceElement = currentStackTrace ?: return ""
                val callerClazzName = traceElement.toString()
                val parenIndex = callerClazzName.lastIndexOf('(')
                var m = callerClazzName.substring(parenIndex, callerClazzName.length)
                val className = traceElement.className
                m = className.substring(className.lastIndexOf(".") + 1) + "." +
                        traceElement.methodName + m
                return "$m:"
            }
    }
}
