/*
 * Debounces a cancel callback against a last-click timestamp that the caller owns and passes in as
 * a Ref.LongRef.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class EditContentRippleClick(
    private val lastClickTime: Ref.LongRef,
    private val cancelBlock: () -> Unit,

    ) : () -> Unit {
    fun runAction() {
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            cancelBlock()
        }
        // The timestamp is updated even for ignored clicks. Taps at 300 ms and 700 ms after an
        // accepted one are both dropped, because each gap is under 500 ms.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        runAction()
    }
}
