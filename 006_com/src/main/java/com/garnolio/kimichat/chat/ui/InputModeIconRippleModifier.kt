/*
 * Builds the clickable modifier for the input-mode icon. It picks an indication: an unbounded
 * ripple when isCircle is set, otherwise a KimiIndication drawn from the corner radius, offset and
 * two colors. Taps go to an InputModeToggleClickAction built with the model, the bottom-bar state
 * and onEvent. A remembered lastClickTime is handed to that action so its timing state survives
 * recomposition.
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
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

internal class InputModeIconRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val model: ChatModel,
    private val bottomBarControlState: ChatBottomBarControlState,
    private val onEvent: (Event) -> Unit,

    ) {

    /**
     * Must be called from composition, since it uses remember to keep the indication and the click
     * timestamp.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Keyed on the four drawing values, so the indication is rebuilt only when one of them
        // changes.
        val kimiIndication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) ripple(bounded = false) else KimiIndication(cornerRadius, offset, pressColor, normalColor)
        }
        // Time of the previous click, shared with the click handler for debouncing
        // One LongRef kept across compositions, starting at 0, so the previous click time carries
        // over between recompositions.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // A new click action is built on each composition, but it always gets the same remembered
        // lastClickTime.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = kimiIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = InputModeToggleClickAction(
                lastClickTime = lastClickTime,
                model = model,
                bottomBarControlState = bottomBarControlState,
                onEvent = onEvent

            )
        )

    }
}
