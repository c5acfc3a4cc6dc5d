/*
 * Calls onShare only if at least 500 ms separate this tap from the time stored in the shared
 * lastClickTime.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class ShareThrottledClick(
    private val lastClickTime: Ref.LongRef,
    private val onShare: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onShare()
        }
        // The time is updated even when the tap is dropped, so repeated fast taps keep share
        // blocked.
        lastClickTime.element = currentTimeMillis()
    }
}
