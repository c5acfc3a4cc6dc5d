package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Drops clicks that come less than 500 ms after the previous one.
class DebouncedClick(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The timestamp is updated even for dropped clicks, so steady tapping faster than every
        // 500 ms never fires.
        if (currentTimeMillis() - lastClickTime.element >= 500) onClick()
        lastClickTime.element = currentTimeMillis()
    }
}
