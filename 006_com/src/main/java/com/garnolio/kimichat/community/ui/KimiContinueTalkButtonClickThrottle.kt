/*
 * Gates a click callback by the time stored in a caller-owned LongRef.
 */
package com.garnolio.kimichat.community.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Drops clicks that come within 500 ms of the previous one.
class KimiContinueTalkButtonClickThrottle(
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
        // The stamp is rewritten after every call, so the gap is measured from the last tap, not
        // from the last one that fired.
        lastClickTime.element = currentTimeMillis()
    }
}
