/*
 * Composable modifier builder that makes a sub-interest item clickable, using an unbounded ripple
 * for circles or a KimiIndication for rounded shapes, and reports clicks through onItemClick. A
 * remembered timestamp throttles clicks, so taps that arrive soon after the previous one are
 * dropped.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimi.proto.moment.v1.SubInterest
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

internal class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onItemClick: (SubInterest) -> Unit,
    private val subItem: SubInterest
) {
    @Composable
    operator fun invoke(
        modifier: Modifier
    ): Modifier {
        // The indication is rebuilt only when the colors, corner radius or offset change, not on
        // every recomposition.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
        // Remembered state, so the last click time survives recomposition.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClickLabel = onClickLabel,
                role = role
            ) {
                // Ignore clicks that follow the previous one within 500 ms
                if (currentTimeMillis() - lastClickTime >= 500) {
                    onItemClick(subItem)
                }
                // The time is stored even for ignored clicks, so taps at 0, 300 and 700 ms fire
                // only the first: each later tap is under 500 ms after the one before. The initial
                // 0 lets the first click through.
                lastClickTime = currentTimeMillis()
            }
    }
}
