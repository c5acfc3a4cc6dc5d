package com.garnolio.kimichat.community.ui

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Toggles the detail text's expanded state, dropping clicks within 500 ms of the previous one.
class KimiMomentDetailTextClickThrottle(
    private val lastClickTime: Ref.LongRef,
    private val expandedDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        invokeThrottled()
    }
    fun invokeThrottled() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // Each accepted click flips the expanded flag; clicks within 500 ms of the last tap
            // leave it unchanged.
            expandedDelegate.value = expandedDelegate.value.not()
        }
        // Stamped on every tap, so a quick double tap does not expand and then collapse the text.
        lastClickTime.element = currentTimeMillis()
    }
}
