/*
 * Exposes openMenu as a Function0 guarded by a timestamp in a caller-owned LongRef.
 */
package com.garnolio.kimichat.community.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Drops clicks that come within 500 ms of the previous one.
class KimiMomentActionsClickThrottle(
    private val lastClickTime: Ref.LongRef,
    private val openMenu: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        invokeThrottled()
    }
    fun invokeThrottled() {
        // Because the check is >=, a tap exactly 500 ms after the stored stamp goes through, while
        // one at 499 ms is dropped.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            openMenu()
        }
        lastClickTime.element = currentTimeMillis()
    }
}
