/*
 * Calls onEditStatus(false) only when at least 500 ms have passed since the time held in
 * lastClickTime, which the caller shares.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class ExitSelectModeThrottledClick(
    private val lastClickTime: Ref.LongRef,
    private val onEditStatus: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onEditStatus(false)
        }
        // The time is stored on every tap, including dropped ones. After a tap at 0, taps at 300
        // and 700 ms are both dropped, because each gap (300, then 400) is under 500.
        lastClickTime.element = currentTimeMillis()
    }
}
