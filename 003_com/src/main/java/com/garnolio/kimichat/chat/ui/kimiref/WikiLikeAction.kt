package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.WikiDetailState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.animate.rive.RiveState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Like on the wiki detail panel. A new like plays the like animation (showAnim stays true for the
 * second it takes); taking a like back resets the animation. The Like event is sent either way.
 */
internal fun onClickLike(
    state: WikiDetailState,
    riveState: RiveState,
    scope: CoroutineScope,
    onChatEvent: (Event) -> Unit,
    from: String,
    showAnim: KimiMutableState<Boolean>,
) {
    // isLikeAction is the state before this tap: false means the tap adds a like.
    if (!state.isLikeAction) {
        showAnim.value = true
        riveState.triggerInput("LikeAnim")
        scope.launch {
            delay(1000)
            showAnim.value = false
        }
    } else {
        riveState.triggerInput("DefaultUnlike")
        showAnim.value = false
    }
    // Sent for both directions. The event carries no like or unlike flag, so the receiver decides
    // from its own state.
    onChatEvent(
        ChatEvents.WikiOpt(
            ChatEvents.WikiOpt.Like(
                state.currentWikiName,
                from
            )
        )
    )
}
