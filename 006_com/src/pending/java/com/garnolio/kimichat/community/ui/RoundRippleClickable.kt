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
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.viewmodel.CommunityViewModel
import com.garnolio.kimichat.ui.KimiIndication

/**
 * Builds a clickable modifier whose click runs updateAndBack, with repeated taps debounced.
 */
class RoundRippleClickable(
    private val pressColor: Long,
    private val normalColor: Long,
    private val cornerRadius: CornerRadius,
    private val offset: Long,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val feedState: MutableState<Feed>,
    private val commentsState: MutableState<CommentsRequest>,
    private val communityViewModel: CommunityViewModel,
    private val navController: NavHostController,
    private val cacheId: Int
) {
    @Composable
    operator fun invoke(
        modifier: Modifier
    ): Modifier {
        // The indication is rebuilt only when the colors, corner radius or offset change.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle)
                // Circular targets get an unbounded ripple of default radius in place of
                // KimiIndication.
                ripple(bounded = false, radius = Dp.Unspecified)
            else
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                )
        }
        // The onClick lambda reads and writes this captured variable across clicks.
        var lastClickTime = remember { 0L }
        // Every click, even an ignored one, resets lastClickTime, so steady tapping under 500 ms
        // apart keeps being ignored.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                // Ignore clicks that follow the previous one within 500 ms
                if (currentTimeMillis() - lastClickTime >= 500)
                    updateAndBack(feedState, commentsState,
                        communityViewModel,
                        navController,
                        cacheId)
                lastClickTime = currentTimeMillis()
            })
    }
}
