/*
 * Builds a clickable Modifier like the non-event variant, with the same choice between an
 * unbounded ripple and KimiIndication. The click handler is a RoundRippleEventOnClick instead. It
 * receives a remembered LongRef, the onEvent function reference, the clientId, the dialogTitle and
 * the view model. Construct once with these values, then invoke during composition on the modifier
 * to extend.
 */
package com.garnolio.kimichat.setting.authmanagement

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
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

/**
 * onEvent is held as a KFunction reference and is only forwarded to the click handler.
 */
class ThirdBizAuthPageRoundRippleEventClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onEvent: KFunction<*>,
    private val clientId: String,
    private val dialogTitle: String,
    private val viewModel: ThirdBizAuthViewModel
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The remember keys cover only colors, radius and offset, so the indication is reused
        // while these four stay equal.
        val kimiRippleNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // With isCircle set, the ripple is unbounded and the press and normal colors play
                // no part.
                ripple(false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        // A new RoundRippleEventOnClick is created on each invocation, but the remembered LongRef
        // inside it persists across recompositions.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = kimiRippleNodeFactory,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = RoundRippleEventOnClick(
                // One holder kept across compositions, starting at 0
                lastActionTime = remember { Ref.LongRef() },
                onEvent = onEvent,
                clientId = clientId,
                dialogTitle = dialogTitle,
                viewModel = viewModel
            )
        )
    }
}
