/*
 * Same debounce and forwarding as WikiLikeClick: a tap at least 500 ms after the stamped time
 * passes state, riveState, scope, onChatEvent, from and showAnim to onClickLike. Otherwise only
 * the stamp changes.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.WikiDetailState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.animate.rive.RiveState
import kotlinx.coroutines.CoroutineScope

class WikiLikeClickInner(
    private val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val state: WikiDetailState,
    private val riveState: RiveState,
    private val scope: CoroutineScope,
    private val onChatEvent: (Event) -> Unit,
    private val from: String,
    private val showAnim: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // With the stamp at 1000 ms, a tap at 1400 ms is skipped (a gap of 400) and becomes the
        // new stamp, so the next tap must come at 1900 ms or later.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onClickLike(
                state,
                riveState,
                scope,
                onChatEvent,
                from,
                showAnim
            )
        }
        lastClickTime.element = currentTimeMillis()
    }
}
