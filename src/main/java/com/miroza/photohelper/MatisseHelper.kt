package com.miroza.photohelper

/**
 * 图片多选功能类声明
 */
object MatisseHelper {

}
