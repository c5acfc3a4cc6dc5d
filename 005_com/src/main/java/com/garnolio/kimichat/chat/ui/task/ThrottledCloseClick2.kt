/*
 * Close-click wrapper that skips the callback when under 500 ms have passed since the last click
 * recorded in the shared timestamp.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ThrottledCloseClick2(
        private val lastClickTime: Ref.LongRef,
        private val onCloseClick: () -> Unit,
    ) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onCloseClick()
        }
        // Recorded even when skipped, so each tap restarts the 500 ms window.
        lastClickTime.element = currentTimeMillis()
    }
}
