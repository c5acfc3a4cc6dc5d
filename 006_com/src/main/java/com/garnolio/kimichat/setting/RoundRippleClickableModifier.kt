/*
 * Builds a Compose click modifier whose press feedback and click handling come from the
 * constructor's values. Invoke must run inside composition because it remembers state. Each call
 * picks an indication, keeps a timestamp across recompositions, and passes both into
 * Modifier.clickable along with the key maps, focus objects and two mutable states. A new click
 * action object is created on every recomposition, but each one sees the same remembered
 * timestamp.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Wraps a clickable with either an unbounded ripple or a rounded press indication, and hands
 * clicks to KeyComboClickAction.
 */
class RoundRippleClickableModifier(
    val pressColor: Color,
    val normalColor: Color,
    val cornerRadius: CornerRadius,
    val offset: Offset,
    val interactionSource: MutableInteractionSource,
    val enabled: Boolean,
    val onClickLabel: String?,
    val role: Role?,
    val isCircle: Boolean,
    val keys: MutableMap<out Key, *>,
    val keyDownCountMap: MutableMap<out Key, *>,
    val focusRequester: FocusRequester,
    val focusManager: FocusManager,
    val expandedDelegate: MutableState<Boolean>,
    val keyCombinationDelegate: MutableState<String>
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Cached by the two colors, the corner radius and the offset, so recomposition reuses the
        // same factory unless one of them changes.
        val indication: IndicationNodeFactory = remember(
            pressColor,
            normalColor,
            cornerRadius,
            offset
        ) {
            if (isCircle) {
                // With bounded set to false the ripple is not clipped to the element's bounds, and
                // the corner radius, offset and colors go unused.
                ripple(false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
        // Shared with the click action, which uses it to debounce clicks; kept across
        // compositions. Starting at 0 means the first click always passes the debounce.
        val lastClickTime = remember { Ref.LongRef() }
        // Arguments are positional: interaction source, indication, enabled, label, role, then the
        // click callback.
        return modifier.clickable(
            interactionSource,
            indication,
            enabled,
            onClickLabel,
            role,
            KeyComboClickAction(
                lastClickTime,
                keys,
                keyDownCountMap,
                focusRequester,
                focusManager,
                expandedDelegate,
                keyCombinationDelegate
            )
        )
    }
}
