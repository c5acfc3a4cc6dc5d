/*
 * Throttles onClick against a click timestamp held in a LongRef, which callers may share between
 * clickables.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatHistorySearchEntryRoundClick(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // Clicks within 500 ms of the previous one are ignored
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onClick()
        }

        // The stamp is updated even on ignored clicks: with the last stamp at 1000, a tap at 1300
        // is dropped and 1300 becomes the new reference.
        lastClickTime.element = currentTimeMillis()
    }
}
