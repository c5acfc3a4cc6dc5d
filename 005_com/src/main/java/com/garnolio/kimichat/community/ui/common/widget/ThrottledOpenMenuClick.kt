/*
 * Puts the same 500 ms gate around openMenu. For example, a call at 1200 ms after one at 1000 ms
 * is skipped, but it still moves the timestamp to 1200.
 */
package com.garnolio.kimichat.community.ui.common.widget

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class ThrottledOpenMenuClick(
    private val lastClickTime: Ref.LongRef,
    private val openMenu: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            openMenu() // 执行打开菜单的操作
        }

        lastClickTime.element = currentTimeMillis()
    }
}
