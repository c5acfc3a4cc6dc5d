/*
 * Throttles go-to-call clicks for one chat using a last-click time held in a shared LongRef, so
 * actions built with the same ref share one throttle.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class ThrottledGotoCallAction(
    private val lastClickTime: Ref.LongRef,
    private val onGotoCallClick: (Chat) -> Unit,
    private val item: Chat
) : () -> Unit {
    fun onClick() {
        val now = currentTimeMillis()
        // For example, a last click at 1000 and now at 1400 gives 400, so the click is skipped;
        // 1500 or later fires.
        if (now - lastClickTime.element >= 500) {
            gotoCallClick()
        }
        // The time is stored even for skipped clicks, so steady tapping under 500 ms apart keeps
        // suppressing the call.
        lastClickTime.element = currentTimeMillis()
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun gotoCallClick() {
        onGotoCallClick(item)
    }

    override fun invoke() {
        onClick()
    }
}
