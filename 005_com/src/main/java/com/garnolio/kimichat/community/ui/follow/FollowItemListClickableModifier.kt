package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * Builds a clickable modifier whose click runs a NoRippleLoadMoreAction carrying the load-more
 * callbacks and loading state; enabled gates the click and showHoverIcon adds a hand pointer.
 */
class FollowItemListClickableModifier(private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val hasLoadMore: () -> Boolean,
    private val onLoadMore: suspend () -> Unit,
    private val isLoadingMoreDelegate: KimiMutableState<Boolean> ) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Falls back to a remembered source when none is supplied
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }

        val hoverModifier = if (showHoverIcon) {
            Modifier.pointerHoverIcon(icon = PointerIcon.Hand)
        } else {
            Modifier
        }

        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = NoRippleLoadMoreAction(
                    singleClick = singleClick,
                    hasLoadMore = hasLoadMore,
                    onLoadMore = onLoadMore,
                    isLoadingMoreDelegate = isLoadingMoreDelegate
                )
            )
            .then(hoverModifier)
    }

}
