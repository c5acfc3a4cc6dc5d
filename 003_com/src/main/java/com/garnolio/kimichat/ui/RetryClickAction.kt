/*
 * Debounces retry clicks with a 500 ms window measured from the latest click, passed or dropped,
 * then calls retryClick.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class RetryClickAction(
    private val lastClickTime: Ref.LongRef,
    private val retryClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500)
            retryClick()
        // 记录一下当前时间
        lastClickTime.element = currentTimeMillis()
    }
}
