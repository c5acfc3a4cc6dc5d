package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.animate.rive.RiveState
import kotlinx.coroutines.CoroutineScope

/**
 * Same behaviour as LikeUnlikeClickAction. It forwards straight to likeUnlikeButtonOnClickLike without any
 * debounce of its own.
 */
class LikeUnlikeRippleClickAction(
    private val messageItem: MessageItem,
    private val riveState: RiveState,
    private val scope: CoroutineScope,
    private val onChatEvent: (Event) -> Unit,
    private val showAnim: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        likeUnlikeButtonOnClickLike(messageItem, riveState, scope, onChatEvent, showAnim)
    }

}
