/*
 * Builds a clickable modifier for moment-detail text. When isCircle is set it uses an unbounded
 * ripple, and otherwise a KimiIndication. The click is handed to a
 * KimiMomentDetailTextClickThrottle, built from a remembered last-click time and the expanded
 * state.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

internal class KimiMomentDetailTextRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    fun toModifier(modifier: Modifier): Modifier {
        // Remembered against the colors, corner radius and offset, so the indication is rebuilt
        // only when one of those changes.
        val kimiIndication = remember(pressColor, normalColor, cornerRadius, offset) {
           if(isCircle){
               ripple(bounded = false)
           }else{
               KimiIndication(cornerRadius, offset, pressColor, normalColor)
           }
        }
        // Kept in a remembered mutable ref that starts at 0, so the last click time survives
        // recompositions and is shared with each throttle instance.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        return modifier
            .clickable(
                interactionSource,
                kimiIndication,
                enabled,
                onClickLabel,
                role,
                KimiMomentDetailTextClickThrottle(
                    lastClickTime, expanded
                )
            )
    }
}
