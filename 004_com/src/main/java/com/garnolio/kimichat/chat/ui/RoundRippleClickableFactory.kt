/*
 * Makes an element clickable with a press indication chosen by shape: an unbounded ripple for
 * circles, or otherwise a KimiIndication built from the corner radius, offset and press and normal
 * colors. Clicks go to a DesktopInputModeClick, which shares a remembered timestamp holder and
 * forwards events to onChatEvent. The constructor fixes all settings, and invoke applies them to a
 * given modifier during composition.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Clickable with custom round-ripple indication.
 */
class RoundRippleClickableFactory(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onChatEvent: (Event) -> Unit,
) {
    /**
     * Must run inside composition, since both the indication and the timestamp holder are
     * remembered across recompositions.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when one of the two colors, the radius or the offset
        // changes.
        val indications = remember(pressColor, normalColor, cornerRadius, offset) {
            // For circles the ripple is unbounded, so it may draw beyond the element's bounds and
            // does not use the radius, offset or colors.
            if (isCircle) ripple(bounded = false)
            else KimiIndication(
                cornerRadius,
                offset,
                pressColor,
                normalColor,
            )
        }

        // Timestamp of the last click, shared with the click action.
        // One LongRef kept across compositions, starting at 0.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // Same throttled click as the desktop input-mode button: at most one event per 500 ms.
        val clickAction = DesktopInputModeClick(
            lastClickTime = lastClickTime,
            onChatEvent = onChatEvent,
        )

        // The interaction source always comes from the caller here. The label and role only feed
        // accessibility semantics, and clicks are ignored while enabled is false.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indications,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = clickAction,
        )
    }
}
