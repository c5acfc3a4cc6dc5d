/*
 * Builds a click modifier with no ripple. Its click handler comes from noRippleClickableOnClick,
 * given the single-click flag, refresh state, model and view model. A caller-supplied interaction
 * source is used when present, and otherwise one is remembered for this composition. A hand hover
 * icon is appended only when showHoverIcon is true.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.community.feedtab.CommunityViewModel

/**
 * Clickable modifier without ripple; shows a hand pointer on hover when requested.
 */
class KimiCommunityTabScreenNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val isRefreshing: Boolean,
    private val model: CommunityViewModel.CommunityModel,
    private val communityViewModel: CommunityViewModel,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = this.interactionSource ?: remember {
            MutableInteractionSource()
        }

        // Passing null as the indication removes the ripple, and the handler is recreated on each
        // recomposition.
        return modifier.clickable(interactionSource, null, enabled,onClick = noRippleClickableOnClick(singleClick, isRefreshing, model, communityViewModel)).then(if(showHoverIcon)Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)

    }
}
