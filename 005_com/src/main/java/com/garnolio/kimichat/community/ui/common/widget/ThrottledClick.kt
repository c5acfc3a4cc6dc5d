/*
 * Drops any click that comes within 500 ms of the previous one, whose time is kept in the shared
 * lastClickTime.
 */
package com.garnolio.kimichat.community.ui.common.widget

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

private class ThrottledClick(
    private val lastClickTime: Ref.LongRef,
    private val onItemClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            onItemClick()
        }
        // Updated even on suppressed clicks, so taps at 0, 300 and 700 ms fire only once.
        lastClickTime.element = currentTimeMillis()
    }
}
