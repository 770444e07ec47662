/*
 * Stores values in private SharedPreferences files of the application context, with the Global
 * variants fixed to one file name. Strings, numbers, booleans and string sets go straight to the
 * editor. Other objects pass through saveAny, which writes Gson JSON as a string, and getAny,
 * which parses it back using a TypeToken for the reified type. Reads choose the getter from the
 * runtime type of the default value, not from what was stored.
 */
package com.tools.preference

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken

/**
 * 快速保存基本数据类型和任意对象类型的数据，以及支持非各种序列号工具的任意对象数据
 */
object PreferenceUtils {

    @PublishedApi internal const val FILE_NAME = "globe_file"
    /**
     * 保存基本类型
     *
     */
    fun saveGlobal(key: String, value: Any) {
        save(FILE_NAME, key, value)
    }

    fun <T> getGlobal(key: String, defValue: T): T {
        return get(FILE_NAME, key, defValue)
    }

    fun removeGlobal(key: String): Boolean {
        return remove(FILE_NAME, key)
    }

    /**
     * 保存任意类型
     *
     */
    fun saveGlobalAny(key: String, any: Any) {
        saveAny(FILE_NAME, key, any)
    }

    inline fun <reified T> getGlobalAny(key: String): T {
        return getAny(FILE_NAME, key)
    }


    fun saveAny(fileName: String, key: String, any: Any) {
        val json = GsonUtils.toJson(any)
        save(fileName, key, json)
    }

    inline fun <reified T> getAny(fileName: String, key: String): T {
        // The token is for the caller's T, so Gson builds that type; a T of Any still yields generic
        // maps, lists, doubles or strings.
        val type = object : TypeToken<T>() {}.type
        // A missing key passes the empty default to the parser, and a value written by save rather
        // than saveAny is parsed as if it were JSON.
        val json = get(fileName, key, "")
        return GsonUtils.fromJson(json, type)
    }


    @Suppress("UNCHECKED_CAST")
    fun save(fileName: String, key: String, value: Any) {
        val editor = Utils.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        // The branch is chosen by runtime type, and a Set is cast unchecked, so its elements must
        // be Strings.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Set<*> -> editor.putStringSet(key, value as MutableSet<String>)
        }
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit()
    }

    fun remove(fileName: String, key: String): Boolean {
        val editor = Utils.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        editor.remove(key)
        return editor.commit()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(fileName: String, key: String, defValue: T): T {
        try {
            val sp = Utils.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE)
            // The getter follows defValue: after saveGlobal("n", 3), getGlobal("n", 0L) calls
            // getLong, which throws ClassCastException, so 0L is returned. A null default or one
            // of another type skips the file.
            return when (defValue) {
                is String -> {
                    sp.getString(key, defValue) as T
                }
                is Int -> {
                    sp.getInt(key, defValue) as T
                }
                is Long -> {
                    sp.getLong(key, defValue) as T
                }
                is Float -> {
                    sp.getFloat(key, defValue) as T
                }
                is Boolean -> {
                    sp.getBoolean(key, defValue) as T
                }
                else -> {
                    defValue
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defValue
    }
}
