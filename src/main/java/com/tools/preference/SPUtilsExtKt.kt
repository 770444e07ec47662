/*
 * Extension functions store any object on an SPUtils instance as a Gson JSON string, and read it
 * back by Type for generics or by Class.
 */
@file:JvmName("SPUtilsExtKt")

package com.tools.preference

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import java.lang.reflect.Type

fun SPUtils.putAny(key: String, any: Any?) {
    put(key, GsonUtils.toJson(any))
}

fun <T> SPUtils.getAny(key: String, type: Type): T {
    return GsonUtils.fromJson(getString(key), type)
}

fun <T> SPUtils.getAny(key: String, clazz: Class<T>): T {
    return GsonUtils.fromJson(getString(key), clazz)
}
