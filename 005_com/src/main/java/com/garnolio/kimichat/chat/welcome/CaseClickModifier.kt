/*
 * Builds the clickable modifier for one case card by choosing a press indication, keeping a
 * per-card last-click time and wiring a CaseClickAction that sends the case to the
 * WelcomeViewModel. The invoke operator is @Composable, and its remember calls tie state to the
 * call site. The caller runs it inside composed so that each card gets its own indication,
 * click-time holder and interaction source, which hold across recompositions.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.foundation.IndicationNodeFactory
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

import com.garnolio.kimichat.chat.welcome.model.ShowCases
import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

class CaseClickModifier(
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val pressColor: Color,
    private val normalColor: Color,
    private val viewModel: WelcomeViewModel,
    private val cases: ShowCases,
    private val index: Int
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered without keys, so the indication is built once from the first isCircle,
        // corner, offset and color values. Later changes to those parameters do not replace it.
        val indication = remember<IndicationNodeFactory> {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                )
            }
        }
        // One holder kept across compositions, starting at 0, so its value outlives each onClick
        // instance.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        val interactionSource = remember { MutableInteractionSource() }
        // A new action is made on each composition. This does not reset the debounce because the
        // time lives in the remembered lastClickTime, not in the action.
        val onClick = CaseClickAction(lastClickTime, viewModel, cases, index)
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = onClick
        )
    }
}
