/*
 * Builds the clickable Modifier for one feedback item inside a composable. A circle gets an
 * unbounded ripple; otherwise KimiIndication draws the press using the given corner radius, offset
 * and colors. Each tap runs a FeedbackItemClick, which changes the item list and feedbackEnable.
 * The indication, the tap-time holder and the interaction source are remembered, so they survive
 * recomposition and every tap shares one timer.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class RoundRippleClickable(
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val pressColor: Color,
    private val normalColor: Color,
    private val index: Int,
    private val items: MutableState<List<FeedBackItemType>>,
    private val feedbackEnable: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {


        // remember has no keys here, so the indication is chosen on first composition and later
        // changes to isCircle or the colors are not picked up.
        val providers =
            remember {
                if (isCircle) {
                    ripple(bounded = false)
                } else {
                    KimiIndication(
                        cornerRadius,
                        offset,
                        pressColor,
                        normalColor
                    )
                }
            }
        // Starts at 0, so the first tap always passes the 500 ms check in FeedbackItemClick.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }

        val interactionSource = remember {
            MutableInteractionSource();
        }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = providers,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = FeedbackItemClick(lastClickTime, index, items, feedbackEnable)
        )
    }
}
