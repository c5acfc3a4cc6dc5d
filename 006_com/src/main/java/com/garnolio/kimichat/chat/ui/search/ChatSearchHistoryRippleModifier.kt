/*
 * Builds a clickable Modifier for a search history element. A tap runs
 * ChatSearchHistoryExpandClick, which sets maxLines to Int.MAX_VALUE, and press feedback comes
 * from either an unbounded ripple or KimiIndication drawn with the given colors, corner radius and
 * offset. The class only holds configuration; invoke must be called from a composable because it
 * uses remember, and it returns the passed modifier with the click added.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class ChatSearchHistoryRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val maxLines: MutableIntState,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = remember(
                pressColor,
                normalColor,
                cornerRadius,
                offset
            ) {
                // Circle style uses an unbounded ripple, which ignores the colors, radius and
                // offset.
                if (isCircle) {
                    ripple(
                        bounded = false,
                    )
                } else {
                    KimiIndication(
                        cornerRadius = cornerRadius,
                        offset = offset,
                        pressColor = pressColor,
                        normalColor = normalColor,
                    )
                }
            },
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = ChatSearchHistoryExpandClick(
                // One holder kept across compositions, starting at 0
                lastClickTime = remember { Ref.LongRef() },
                maxLines = maxLines
            )
        )
    }
}
