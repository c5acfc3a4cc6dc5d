/*
 * Debounces copy clicks: onCopy runs only if 500 ms passed since the last recorded click, and
 * every click records its time.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class CopyClickAction(
    private val lastClickTime: Ref.LongRef,
    private val onCopy: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500)
            onCopy()
        // 记录一下当前时间
        lastClickTime.element = currentTimeMillis()
    }
}
