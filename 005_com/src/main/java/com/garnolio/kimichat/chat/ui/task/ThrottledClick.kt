/*
 * Click wrapper that drops clicks arriving under 500 ms after the previous one, timed through a
 * caller-owned shared timestamp.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ThrottledClick(
        private val lastClickTime: Ref.LongRef,
        private val onClick: () -> Unit,
    ) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onClick()
        }
        // Also set on dropped clicks, so steady rapid taps stay blocked.
        lastClickTime.element = currentTimeMillis()
    }
}
