/*
 * Wraps android.util.Log in static calls on a companion object that log under a fixed default tag,
 * under a caller-given tag, or under an object's class name. The consoleLogFlag is checked only by
 * printLog. printLog prefixes the thread name and the calling class found through LogTraceUtil,
 * then lets doLog choose the Log method by level. D formats its text through createMessage, and
 * info joins its arguments into a bracketed list before handing it to i.
 */
package com.tools.log

import android.util.Log

class LogFactory {

    companion object {
        private const val DEFAULT_TAG = "AppLog"

        /**
         * 是否打开控制台调试信息
         */
        private var consoleLogFlag = true

        fun getConsoleLogFlag(): Boolean {
            return consoleLogFlag
        }

        /**
         * 设置是否打开控制台调试信息
         *
         * @param flag 标志
         */
        fun setConsoleLogFlag(flag: Boolean) {
            consoleLogFlag = flag
        }

        fun d(tag:String,msg:String){
            Log.d(tag,msg)
        }
        /**
         * The tag is the fully qualified runtime class name of the object passed, so passing this
         * from a class logs under that class's package-qualified name.
         */
        fun d(tag:Any,msg:String){
            Log.d(tag.javaClass.name,msg)
        }


        fun e(tag:String,msg:String,safeStr:String){
            Log.e(tag,msg)
        }
        fun e(tag:Any,msg:String){
            Log.e(tag.javaClass.name,msg)
        }


        /**
         * 方法描述：createMessage方法, 对日志信息格式化.
         */
        private fun createMessage(message: String, vararg args: Any?): String {
            var inlineMessage = message
            // Formatting runs only when arguments are given, so a message holding a percent sign
            // and no arguments is logged as written rather than going through String.format.
            if (args.isNotEmpty()) {
                inlineMessage = String.format(inlineMessage, *args)
            }
            return inlineMessage
        }

        /**
         * 方法描述：D方法, 输出一条调试日志(使用默认的Tag DEFAULT_TAG).
         */
        fun D(message: String, vararg arg: Any?) {
            val msg = createMessage(message, *arg)
            d(DEFAULT_TAG, msg)
        }

        /**
         * 方法描述：printLog方法, 格式化日志输出信息,日志级别.
         * 格式化后的日志信息为： [线程名][调用类名] 调试信息<br></br>
         * 控制台日志关闭时不输出.<br></br>
         *
         * @param level   the level
         * @param tag     the tag
         * @param msg     the msg
         * @param tr      the tr
         */
        fun printLog(level: Int, tag: String, msg: String, tr: Throwable?) {
            // d, e, i, D and info never read this flag, so turning it off silences only this path.
            if (!getConsoleLogFlag()) {
                return
            }

            val message = "[" + Thread.currentThread().name + "][" + LogTraceUtil.stackClassName + "]" + msg

            doLog(level, tag, message, tr)
        }

        fun info(info: String, vararg args: Any?) {
            val sb = StringBuilder()
            sb.append(info)
            sb.append(" [")
            for (obj in args) {
                sb.append(obj).append(", ")
            }
            // Drops the trailing ", " after the last argument; with no arguments it drops the " ["
            // instead, so info("x") logs "x ]" while info("a", 1, 2) logs "a [1, 2 ]".
            sb.delete(sb.length - 2, sb.length)
            val text = sb.append(" ]").toString()


            LogFactory.i(text)


        }

        fun i(msg: String) {
            Log.i(DEFAULT_TAG, msg)

        }

        private fun doLog(level: Int, tag: String, msg: String, tr: Throwable?) {
            // Levels outside VERBOSE to ERROR, such as Log.ASSERT, log nothing, and tr reaches Log
            // only for WARN and ERROR.
            when (level) {
                Log.VERBOSE -> Log.v(tag, msg)
                Log.DEBUG -> Log.d(tag, msg)
                Log.INFO -> Log.i(tag, msg)
                Log.WARN -> if (tr == null) {
                    Log.w(tag, msg)
                } else {
                    Log.w(tag, msg, tr)
                }
                Log.ERROR -> if (tr == null) {
                    Log.e(tag, msg)
                } else {
                    Log.e(tag, msg, tr)
                }
            }
        }
    }
}
