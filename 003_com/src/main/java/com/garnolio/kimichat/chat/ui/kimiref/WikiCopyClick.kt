/*
 * Debounced copy handler that sends a WikiOpt Copy event with the current wiki name and the from
 * tag through onChatEvent, once the 500 ms gap since the last stamp has passed.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.WikiDetailState
import com.garnolio.kimichat.common.currentTimeMillis

class WikiCopyClick(
    private val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val onChatEvent: (Event) -> Unit,
    private val state: WikiDetailState,
    private val from: String
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onChatEvent(
                ChatEvents.WikiOpt(
                    ChatEvents.WikiOpt.Copy(
                        state.currentWikiName,
                        from
                    )
                )
            )
        }
        // Stamped even on skipped taps, so for taps 300 ms apart only the first can fire.
        lastClickTime.element = currentTimeMillis()
    }
}
