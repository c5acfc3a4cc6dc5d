/*
 * Wraps a click callback as a Function0 and keeps the time of the last click in a LongRef the
 * caller owns.
 */
package com.garnolio.kimichat.community.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Drops clicks that come within 500 ms of the previous one.
class FooterItemClickThrottle(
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
        // The stamp is written even when a click is dropped, so after a stamp at 0, taps at 600,
        // 900 and 1300 ms fire only at 600.
        lastClickTime.element = currentTimeMillis()
    }
}
