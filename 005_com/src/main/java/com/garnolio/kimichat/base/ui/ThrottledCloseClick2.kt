/*
 * Throttles close clicks using a timestamp held in a caller-owned Ref.LongRef, so any handlers
 * given the same ref throttle each other.
 */
package com.garnolio.kimichat.base.ui

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class ThrottledCloseClick2(
    private val lastClickTime: Ref.LongRef,
    private val onCloseClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onCloseClick()
        }
        // Runs even for ignored clicks, so a steady stream of taps closer than 500 ms apart keeps
        // being suppressed.
        lastClickTime.element = currentTimeMillis()
    }
}
