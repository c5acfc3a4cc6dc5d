/*
 * Like/unlike click callback that, depending on the singleClick flag fixed at construction, passes
 * the click through singleClickAction or handles it at once with likeUnlikeButtonOnClickLike.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.animate.rive.RiveState
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope

class LikeUnlikeSingleClickAction(
    private val singleClick: Boolean,
    private val messageItem: MessageItem,
    private val riveState: RiveState,
    private val scope: CoroutineScope,
    private val onChatEvent: (Event) -> Unit,
    private val showAnim: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // With singleClick set, the action goes through singleClickAction. Without it, likeUnlikeButtonOnClickLike
        // runs directly on every click.
        if (singleClick) {
            singleClickAction {
                // A new LikeUnlikeClickAction is built for each click the guard lets through; it
                // forwards the same values to likeUnlikeButtonOnClickLike, so the two branches
                // differ only in the singleClickAction wrapping.
                LikeUnlikeClickAction(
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
