/*
 * Builds a modifier that makes an element clickable with no ripple, handing clicks to a
 * NoRippleRefreshClick built from the click and refresh flags, model and view model. Calling
 * invoke within composition applies clickable first and then, if requested, a hand hover icon.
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

internal class NoRippleClickableModifier constructor(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val isRefreshing: Boolean,
    private val model: CommunityViewModel.CommunityModel,
    private val communityViewModel: CommunityViewModel
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A source supplied by the caller is used as it is; otherwise one is remembered so it
        // survives recomposition.
        val source = interactionSource ?: remember {
            MutableInteractionSource()
        }
        var modifier: Modifier = modifier.clickable(
            interactionSource = source,
            // no indication, so no ripple
            indication = null,
            enabled = enabled,
            onClick = NoRippleRefreshClick(
                singleClick,
                isRefreshing,
                model,
                communityViewModel
            )
        )
        // A hand pointer is added only when showHoverIcon is true; otherwise the clickable
        // modifier is returned unchanged.
        if (showHoverIcon) {
            modifier = modifier.pointerHoverIcon(PointerIcon.Hand)
        }
        return modifier
    }
}
