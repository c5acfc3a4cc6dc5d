/*
 * Shows an assistant message's blocks inside a toolbar/selection container, plus an animated
 * avatar that reacts to taps and device shakes. DrawBlocks wraps DrawBlocksContent in
 * ToolBarSelectionContainer, and DrawBlocksContent draws each block with flags for first and last
 * position. KimiIPAvatar treats chatModel.ipAvatarState as a one-shot event: it handles the state,
 * then resets it to noop.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.ShakeDetector
import com.garnolio.kimichat.ToolBarSelectionContainer
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.animate.rive.rememberRiveState

@Composable
private fun DrawBlocksContent(
    item: MessageItem,
    model: ChatModel,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val blockCount = item.message.blocks.size
        // With three blocks, blockCount - 1 is 2, so the third argument is true only at index 2
        // and the fourth only at index 0; a single block gets both true.
        item.message.blocks.forEachIndexed { index, block ->
            DrawBlock(block, item, blockCount - 1 == index, index == 0, model)
        }
    }
}

@Composable
private fun DrawBlocks(
    model: ChatModel,
    item: MessageItem,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The container's selection flag follows whether the message is still streaming or being
        // canceled.
        val enableSelection = item.isStreamingOrCancelingMessage()
        val onChatEvent = LocalOnChatEvent.current
        kotlin.run {
            ToolBarSelectionContainer(
                chatModel = model,
                enableRegenerate = false,
                enableSelection = enableSelection,
                onChatEvent = onChatEvent,
                content = { DrawBlocksContent(item, model) },
            )
        }
    }
}

@Composable
private fun KimiIPAvatar(modifier: Modifier, chatModel: ChatModel) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val riveAnimationState =
            rememberRiveState("KimiAvator_homepage", stateMachineName = "change_to_kimi")
        // remember keeps both counters across recompositions, but they restart at zero when the
        // avatar leaves composition.
        var shakeCount by remember { KimiMutableIntState(0) }
        var clickCount by remember { KimiMutableIntState(0) }

        // The effect restarts whenever ipAvatarState changes, including the reset to noop below,
        // so the noop check stops that restart from doing anything.
        LaunchedEffect(chatModel.ipAvatarState) {
            if (chatModel.ipAvatarState.isNoop()) {
                return@LaunchedEffect
            }
            if (chatModel.ipAvatarState.clicked) {
                riveAnimationState.triggerInput("click_avator")
                clickCount++
            }
            if (chatModel.ipAvatarState.shake) {
                riveAnimationState.triggerInput("shake")
                shakeCount++
            }
            // Too many shakes or clicks make the avatar angry and reset both counters
            if (shakeCount > 5 || clickCount > 10) {
                // Counters start at zero, so the sixth shake or eleventh click crosses the
                // threshold.
                riveAnimationState.triggerInput("angry")
                shakeCount = 0
                clickCount = 0
            }
            // Resetting marks the event as handled, so the next shake or click changes the key
            // again and re-runs the effect.
            chatModel.ipAvatarState = IpAvatarState.noop
        }
        // Each detected shake writes the shake state, which the effect above then handles.
        ShakeDetector {
            chatModel.ipAvatarState = IpAvatarState.shake
        }
        ComposeRiveAnimation(
            state = riveAnimationState,
            modifier = Modifier.size(75.dp),
            autoplay = true,
            riveFileName = "files/kimiavator_homepage.riv",
        )
    }
}
