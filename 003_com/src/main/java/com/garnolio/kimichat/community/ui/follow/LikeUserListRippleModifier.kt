/*
 * Builds the click modifier for a row in the like-user list. A press indication is created and
 * remembered for the current colours and shape. A click-time holder is remembered once and
 * survives recomposition. Both the holder and the nav controller go to LikeUserListOnClick, which
 * becomes the click handler. invoke must be called during composition and returns the given
 * modifier with the click behaviour added.
 */
package com.garnolio.kimichat.community.ui.follow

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
import androidx.navigation.NavHostController

import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

class LikeUserListRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when one of these four keys changes, and isCircle is read
        // only when it is built, so changing isCircle alone keeps the old indication.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            val newIndication: IndicationNodeFactory = if (isCircle) {
                // An unbounded ripple can draw past the element's bounds, which suits a circular
                // target.
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
            return@remember newIndication
        }

        // One holder kept across compositions, starting at 0, so a stored click time survives
        // recomposition.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // Presses from the caller's interactionSource drive the indication, and when enabled is
        // false neither clicks nor press feedback happen.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = LikeUserListOnClick(
                lastClickTime = lastClickTime,
                navController = navController
            )
        )
    }

}
