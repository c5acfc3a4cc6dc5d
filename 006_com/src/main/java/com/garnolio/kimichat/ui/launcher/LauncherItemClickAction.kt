/*
 * Wraps a click callback so that it runs only when at least 500 ms have passed since the previous
 * tap, whose time is kept in the caller's LongRef.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class LauncherItemClickAction(
    private val lastClickTime: Ref.LongRef,
    private val click: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // 如果当前时间与上次点击时间的差小于设定的限制时间，则阻止点击事件
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            click()
        }

        // 更新上次点击的时间
        lastClickTime.element = currentTimeMillis()
    }
}
