/*
 * Debounced like handler: when 500 ms or more have passed since the stamp in lastClickTime, all
 * its dependencies are forwarded unchanged to onClickLike.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.WikiDetailState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.animate.rive.RiveState
import kotlinx.coroutines.CoroutineScope

class WikiLikeClick(
    private val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val state: WikiDetailState,
    private val riveState: RiveState,
    private val scope: CoroutineScope,
    private val onChatEvent: (Event) -> Unit,
    private val from: String,
    private val showAnim: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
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
        // Stamping after the check, even when the tap is skipped, keeps the holder at the latest
        // tap, and any handler given the same holder is throttled by it too.
        lastClickTime.element = currentTimeMillis()
    }
}
