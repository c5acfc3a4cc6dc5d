/*
 * Debounced dislike handler: after a gap of at least 500 ms, it fires the DefaultUnlike input on
 * riveState only when state is not already in a dislike action. It then sends a WikiOpt DisLike
 * event with the current wiki name and from tag either way.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.WikiDetailState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.animate.rive.RiveState

class WikiDislikeClick(
    private val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val state: WikiDetailState,
    private val riveState: RiveState,
    private val onChatEvent: (Event) -> Unit,
    private val from: String
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            if (!state.isDislikeAction) {
                riveState.triggerInput("DefaultUnlike")
            }
            onChatEvent(
                ChatEvents.WikiOpt(
                    ChatEvents.WikiOpt.DisLike(
                        state.currentWikiName,
                        from
                    )
                )
            )
        }
        // Updated on every tap, skipped or not, so the quiet window restarts with each tap.
        lastClickTime.element = currentTimeMillis()
    }
}
