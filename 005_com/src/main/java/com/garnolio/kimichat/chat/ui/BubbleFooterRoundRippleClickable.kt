/*
 * Makes a bubble footer element clickable so that a tap sends a dislike for the message. It draws
 * an unbounded ripple for circular elements, or a KimiIndication with the given corners, offset
 * and colors for the rest. On an accepted click it sets the shared loadingStatus to Loading and
 * sends ChatEvents.Dislike to onEvent. The status goes back to NONE only when the event's handler
 * calls resultBlock. Taps are debounced against a remembered timestamp.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.ui.components.LoadingStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun Modifier.BubbleFooterRoundRippleClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    isCircle: Boolean,
    cornerRadius: CornerRadius,
    offset: Offset = Offset(0f, 0f),
    pressColor: Color,
    normalColor: Color = Color.Transparent,
    loadingStatus: MutableState<LoadingStatus>,
    onEvent: (Event) -> Unit,
    messageItem: MessageItem,
): Modifier = composed {
    // Remembered without keys, so the indication is built from the parameters of the first
    // composition only.
    val indication = remember {
        if (isCircle) {
            ripple(
                bounded = false
            )
        } else {
            KimiIndication(
                cornerRadius = cornerRadius,
                offset = offset,
                pressColor = pressColor,
                normalColor = normalColor
            )
        }
    }

    // Held in remembered state, so the last click time survives recomposition of this composed
    // block.
    var lastClickTime by remember { mutableStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = {
            // Ignore clicks that follow the previous one within 500 ms
            if (currentTimeMillis() - lastClickTime >= 500L) {
                // Set before the event is sent, so the loading state shows while the dislike is
                // handled.
                loadingStatus.value = LoadingStatus.Loading
                onEvent(
                    ChatEvents.Dislike(
                        "click",
                        messageItem = messageItem,
                        resultBlock = {
                            // Clear the loading state shortly after the dislike has been handled
                            kimiScope.launch {
                                // The reset runs 200 ms after resultBlock is called; if
                                // resultBlock is never called, the status stays Loading.
                                delay(200)
                                loadingStatus.value = LoadingStatus.NONE
                            }
                        }
                    )
                )
            }
            lastClickTime = currentTimeMillis()
        }
    )
}
