/*
 * Builds a clickable modifier whose press feedback is an unbounded ripple for circles or a rounded
 * KimiIndication otherwise, and whose click closes the image preview through the chat model's file
 * model. The indication and the last click time are remembered across recompositions. Each click
 * hands the stored time to roundRippleClickAction, which decides whether to close and returns the
 * time to store for the next click.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

@Composable
internal fun Modifier.roundRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    model: ChatModel,
): Modifier {
    // Keyed on the colors, radius and offset but not on isCircle, so changing isCircle alone keeps
    // the indication built earlier.
    val indication = remember(pressColor, normalColor, cornerRadius, offset) {
        if (isCircle) ripple(bounded = false) else KimiIndication(
            cornerRadius,
            offset,
            pressColor,
            normalColor,
        )
    }

    // Starts at 0, so any current time of 500 ms or more lets the first click pass the gap check.
    var lastClickTime by remember { mutableStateOf(0L) }

    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
    ) {
        lastClickTime = roundRippleClickAction(lastClickTime, model)
    }
}

/**
 * Closes the image preview unless the previous click was less than 500 ms ago; returns the time of
 * this click, which becomes the next call's lastClickTime.
 */
private fun roundRippleClickAction(lastClickTime: Long, model: ChatModel): Long {
    val now = currentTimeMillis()
    // Example: a last click at 10000 and now at 10300 give 300, under 500, so the preview stays
    // open. The time is still returned, so each rapid click restarts the 500 ms wait.
    if (now - lastClickTime >= 500) {
        closeImagePreview(chatModel = model.fileModel, onClosePage = {})
    }
    return now
}
