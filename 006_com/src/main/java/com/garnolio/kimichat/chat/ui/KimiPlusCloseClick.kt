/*
 * Debounced close handler: it calls onClose only when at least 500 ms have passed since the
 * previous tap.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import kotlin.jvm.internal.Ref

internal class KimiPlusCloseClick(
    private val lastClickTime: Ref.LongRef,
    private val onClose: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            Log.e("KimiPlusInputDecoration") { "close" }
            onClose()
        }
        // Stamped on every tap, even ignored ones, so taps 400 ms apart keep being ignored.
        lastClickTime.element = currentTimeMillis()
    }

}
