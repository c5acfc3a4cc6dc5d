package com.garnolio.kimichat.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Ignores clicks that follow the previous one within 500 ms.
internal class ThrottledCopyClick(
    private val lastClickTime: Ref.LongRef,
    private val onCopy: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Rejected clicks still update the timestamp, so steady clicking under 500 ms apart keeps
        // being ignored.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onCopy()
        }
        lastClickTime.element = currentTimeMillis()
    }
}
