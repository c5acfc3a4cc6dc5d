/*
 * Turns a Modifier into a clickable one for the auth page, with a configurable press indication.
 * The instance is built once with colors, shape, interaction and accessibility settings, then
 * invoked during composition on a modifier. The click handler is a RoundRippleOnClick that
 * receives the view model and a LongRef remembered for the life of the composition.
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

class ThirdBizAuthPageRoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val viewModel: ThirdBizAuthViewModel
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when the colors, corner radius or offset change.
        val kimiRippleNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            // For circles, an unbounded Material ripple is used, and the colors, corner radius and
            // offset are not applied.
            if (isCircle) {
                ripple(false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        // The shared interactionSource drives the chosen indication, and enabled = false turns off
        // both clicks and indication.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = kimiRippleNodeFactory,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            // One holder kept across compositions, starting at 0
            onClick = RoundRippleOnClick(remember { Ref.LongRef() }, viewModel)
        )
    }
}
