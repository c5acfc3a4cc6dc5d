/*
 * Turns a click callback into a Function0 that is gated by a timestamp held in a caller-owned
 * LongRef.
 */
package com.garnolio.kimichat.community.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Drops clicks that come within 500 ms of the previous one.
class KimiContentAskButtonClickThrottle(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        invokeThrottled()
    }
    fun invokeThrottled() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onClick()
        }
        // Every call updates the stamp, including dropped ones, so steady taps 400 ms apart fire
        // at most once.
        lastClickTime.element = currentTimeMillis()
    }
}
