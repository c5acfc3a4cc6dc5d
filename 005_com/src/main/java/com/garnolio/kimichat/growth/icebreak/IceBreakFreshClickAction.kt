/*
 * Refresh click handler. It tracks the click and sends IceBreakChange, but ignores clicks within
 * 500 ms of the previous one.
 */
package com.garnolio.kimichat.growth.icebreak

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class IceBreakFreshClickAction(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            IceBreakTracker.trackFreshButtonClick()
            onEvent(IceBreakDialogViewModel.IceBreakEvent.IceBreakChange)
        }
        // The timestamp is updated even for ignored clicks, so rapid tapping stays suppressed.
        lastClickTime.element = currentTimeMillis()
    }
}
