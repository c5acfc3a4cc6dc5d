/*
 * Debounces retry taps: onRetry runs only when at least 500 ms have passed since the previous tap
 * stamped in lastClickTime.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimichat.common.currentTimeMillis

class RetryClick(
    private val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val onRetry: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onRetry()
        }
        lastClickTime.element = currentTimeMillis()
    }
}
