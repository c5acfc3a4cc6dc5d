/*
 * Runs the retry action only if 500 ms have passed since the last call. Blocked calls still reset
 * the timestamp.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

private class ThrottledRetryClick(
    private val lastClickTime: Ref.LongRef,
    private val retryClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            retryClick.invoke()
        }
        lastClickTime.element = currentTimeMillis()
    }
}
