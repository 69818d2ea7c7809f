/*
 * Maps an order source category number to a display colour and a name, using the same numbers 1 to
 * 7 in both. Null or any other number falls back to the values for 1.
 */
package cn.valririo.www.util

import android.graphics.Color

/**
 * 来源分类工具类
 * 统一管理来源分类相关的颜色和名称逻辑
 */
object SourceCategoryHelper {
    /**
     * 根据来源分类获取颜色值
     */
    @JvmStatic
    fun getSourceColor(sourceCategory: Int?): Int = when (sourceCategory) {
        // Category 1 shares its colour with the default branch, so unknown sources look like
        // category 1.
        1 -> Color.rgb(117, 113, 107)
        2 -> Color.rgb(0, 153, 203)
        3 -> Color.rgb(255, 184, 0)
        4 -> Color.rgb(0, 128, 255)
        5 -> Color.rgb(216, 46, 46)
        6 -> Color.rgb(40, 40, 40)
        7 -> Color.rgb(95, 179, 179)
        else -> Color.rgb(117, 113, 107) // 默认灰色（POS）
    }

    /**
     * 根据来源分类获取名称
     */
    @JvmStatic
    fun getSourceName(sourceCategory: Int?): String = when (sourceCategory) {
        1 -> "POS"
        2 -> "小程序"
        3 -> "美团"
        4 -> "饿了么"
        5 -> "京东到家"
        6 -> "抖音"
        7 -> "翱象"
        else -> "POS" // 默认显示POS
    }
}
