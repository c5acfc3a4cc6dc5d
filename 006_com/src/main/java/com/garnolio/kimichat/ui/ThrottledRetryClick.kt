/*
 * Runs the retry callback on a click unless the previous click, whether sent or ignored, was under
 * 500 ms earlier.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Ignores clicks that follow the previous one within 500 ms.
internal class ThrottledRetryClick(
    private val lastClickTime: Ref.LongRef,
    private val retryClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            retryClick()
        }
        lastClickTime.element = currentTimeMillis()
    }
}
