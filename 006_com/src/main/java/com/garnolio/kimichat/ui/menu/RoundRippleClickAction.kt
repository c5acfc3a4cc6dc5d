/*
 * A debounced click handler that calls itemClick for its menu item only if the last click, stored
 * in a shared LongRef, was at least 500 ms ago.
 */
package com.garnolio.kimichat.ui.menu

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class RoundRippleClickAction(
    private val lastClickTime: Ref.LongRef,
    private val itemClick: (KimiMenuItem) -> Unit,
    private val menuItem: KimiMenuItem,
) : () -> Unit {
    override fun invoke() {
        // Clicks within 500 ms of the previous click are dropped
        if ((currentTimeMillis() - lastClickTime.element) >= 500) {
            itemClick(menuItem)
        }
        // The timestamp is updated even for dropped clicks. For example, taps at 1000, 1300 and
        // 1600 ms pass, drop and drop, because each gap is 300 ms.
        lastClickTime.element = currentTimeMillis()
    }
}
