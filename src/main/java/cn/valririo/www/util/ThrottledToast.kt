/*
 * Drops toasts requested within 200 ms of the last accepted one, using a single timestamp shared
 * by all callers.
 */
@file:JvmName("ThrottledToast")

package cn.valririo.www.util

import android.content.Context

private var lastClickTime: Long = 0

fun isRapidClick(): Boolean {
    if (System.currentTimeMillis() - lastClickTime < 200) {
        return true
    }
    lastClickTime = System.currentTimeMillis()
    return false
}

fun showMessage(context: Context, resid: Int) {
    if (isRapidClick()) return
    ToastUtil.getInstance().show(context, resid)
}
