/*
 * Ripple like/unlike click callback that either routes the click through singleClickAction or
 * calls likeUnlikeButtonOnClickLike directly, chosen by the singleClick flag; both paths pass the
 * same five values.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.animate.rive.RiveState
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope

class LikeUnlikeRippleSingleClickAction(
    private val singleClick: Boolean,
    private val messageItem: MessageItem,
    private val riveState: RiveState,
    private val scope: CoroutineScope,
    private val onChatEvent: (Event) -> Unit,
    private val showAnim: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Only this branch goes through singleClickAction. The else branch calls likeUnlikeButtonOnClickLike for
        // every click.
        if (singleClick) {
            singleClickAction {
                // Built inside the block, so this wrapper object is created only when
                // singleClickAction runs it, and it ends in the same likeUnlikeButtonOnClickLike
                // call as the else branch.
                LikeUnlikeRippleClickAction(
                    messageItem,
                    riveState,
                    scope,
                    onChatEvent,
                    showAnim
                ).invoke()
            }
        } else {
            likeUnlikeButtonOnClickLike(messageItem, riveState, scope, onChatEvent, showAnim)
        }
    }

}
