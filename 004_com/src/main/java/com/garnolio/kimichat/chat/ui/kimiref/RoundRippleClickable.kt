/*
 * Builds a clickable Modifier whose press feedback is either an unbounded Material 3 ripple or a
 * KimiIndication drawn from the given colors, corner radius and offset. The click handler gets a
 * remembered last-click time holder and the optional product, and the holder is kept across
 * recompositions.
 */
package com.garnolio.kimichat.chat.ui.kimiref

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
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val item: ProductRef.Product?,
) {
    /**
     * Runs as the body of a composed modifier.
     */
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // Rebuilds the indication only when one of the four keyed inputs changed; otherwise the
        // stored factory is reused across recompositions.
        val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            // isCircle is not a remember key, so changing it alone keeps the indication built
            // earlier until one of the keyed inputs also changes.
            if (isCircle) {
                // bounded = false lets the ripple spread past the element's bounds, so
                // cornerRadius and offset play no part in this branch.
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
        // Remembered time of the last click, starting at 0.
        val previousClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // The caller's interaction source is used as given, so any other modifier sharing that
        // source sees the same press and hover interactions.
        val result = composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = RoundRippleClickableOnClick(previousClickTime, item)
        )
        return result
    }
}
