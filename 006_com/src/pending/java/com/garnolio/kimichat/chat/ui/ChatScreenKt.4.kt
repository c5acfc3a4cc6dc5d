/*
 * Animates a jump-to-bottom button from the model's visibility flag and turns a click into chat
 * scroll events. One transition drives an offset animation, and the alpha is derived from that
 * offset, so slide and fade move together. A click sends two scroll events in order from a
 * coroutine.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.components.ClickableRoundButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Round button that fades and slides in while scrollToBottomIconVisible is set; clicking it
// scrolls the chat to the newest message.
@Composable
private fun JumpToBottom(
    modifier: Modifier,
    model: ChatModel,
    onEvent: (event: Event) -> Unit) {
    // The target flips whenever scrollToBottomIconVisible changes, and the transition animates
    // from its current value toward the new one.
    val visibilityTransition =
        updateTransition(
            targetState =
                if (model.scrollToBottomIconVisible.value) JumpToBottomVisibility.VISIBLE
                else JumpToBottomVisibility.GONE,
            label = "JumpToBottom visibility animation")

    // This is the hidden distance and also the divisor for alpha, so it must stay nonzero.
    val visibilityTransitionDiff = -56.dp

    val iconOffset =
        visibilityTransition.animateDp(
            transitionSpec = { tween() },
            label = "JumpToBottom offset animation") {
                // GONE maps to -56 dp and VISIBLE to 0 dp.
                if (it == JumpToBottomVisibility.GONE) {
                    visibilityTransitionDiff
                } else {
                    0.dp
                }
            }
    val alpha by
        remember {
            // Example: at -56 dp alpha is (-56+56)/-56 = 0, at -28 dp it is 0.5, and at 0 dp it is
            // 1. It is recomputed as each animation frame updates iconOffset.
            derivedStateOf {
                // When translation of icon has `visibilityTransitionDiff` value, it has value
                // 0f.
                // On the other hand, `iconOffset.value` has value 0 when alpha is 1f.
                (visibilityTransitionDiff.value - iconOffset.value.value) / visibilityTransitionDiff.value
            }
        }
    val scope = rememberCoroutineScope()
    // Negating the offset turns -56 dp into a 56 dp downward shift, so the hidden button sits
    // below its resting place.
    ClickableRoundButton(
        modifier =
            modifier
                .alpha(alpha)
                .offset(0.dp, -iconOffset.value),
        32.dp,
        true,
        onClick = {
            scope.launch {
                // Invalid is sent before Newest, 50 ms apart, so the two requests reach onEvent as
                // separate, ordered events.
                onEvent(
                    ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Invalid)
                )
                delay(50)
                onEvent(
                    ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Newest)
                )
            }
        }
    ) {
        // The content description labels the button for accessibility services.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = "jump to bottom")
    }
}
