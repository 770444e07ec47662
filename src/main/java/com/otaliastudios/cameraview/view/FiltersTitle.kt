/*
 * Maps each CameraView filter to the Chinese label the effect panel shows. It is a when expression
 * with no else branch over the Filters enum, so it must name every constant, and a constant added
 * to the enum needs a label here before the code compiles.
 */
package com.otaliastudios.cameraview.view

import com.otaliastudios.cameraview.filter.Filters

/**
 * The name the filter panel shows for each filter.
 */
val Filters.title: String
    get() = when (this) {
        Filters.NONE -> "原图"
        Filters.AUTO_FIX -> "自动"
        Filters.BLACK_AND_WHITE -> "黑白"
        Filters.BRIGHTNESS -> "亮度"
        Filters.CONTRAST -> "对比度"
        Filters.CROSS_PROCESS -> "交叉冲印"
        Filters.DOCUMENTARY -> "纪实"
        Filters.DUOTONE -> "双色"
        Filters.FILL_LIGHT -> "补光"
        Filters.GAMMA -> "伽马"
        Filters.GRAIN -> "颗粒"
        Filters.GRAYSCALE -> "灰度"
        Filters.HUE -> "色相"
        Filters.INVERT_COLORS -> "反色"
        Filters.LOMOISH -> "LOMO"
        Filters.POSTERIZE -> "色调分离"
        Filters.SATURATION -> "饱和度"
        Filters.SEPIA -> "怀旧"
        Filters.SHARPNESS -> "锐化"
        Filters.TEMPERATURE -> "色温"
        Filters.TINT -> "着色"
        Filters.VIGNETTE -> "暗角"
    }
