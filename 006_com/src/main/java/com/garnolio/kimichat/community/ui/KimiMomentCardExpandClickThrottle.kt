package com.garnolio.kimichat.community.ui

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Toggles the card's expanded state, dropping clicks within 500 ms of the previous one.
class KimiMomentCardExpandClickThrottle(
    private val lastClickTime: Ref.LongRef,
    private val expandedDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        invokeThrottled()
    }
    fun invokeThrottled() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // Reads and writes the same state, so each accepted click flips it; two clicks 600 ms
            // apart return it to where it began.
            expandedDelegate.value = expandedDelegate.value.not()
        }
        // Stamped even when the toggle is skipped, so the window restarts on every tap.
        lastClickTime.element = currentTimeMillis()
    }
}
