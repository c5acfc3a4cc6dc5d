/*
 * Produces a clickable modifier with no ripple feedback whose click starts a load-more attempt. It
 * passes its settings to LoadMoreClickAction, which leads on to loadMoreIfNeeded.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.common.state.KimiMutableState

class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val hasLoadMore: () -> Boolean,
    private val onLoadMore: suspend () -> Unit,
    private val loadingMoreState: KimiMutableState<Boolean>,
) {
        @Composable
        operator fun invoke(modifier: Modifier): Modifier {
            // Remembered so that the same interaction source survives recomposition.
            val interactionSource = remember { MutableInteractionSource() }
            return modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = LoadMoreClickAction(singleClick, hasLoadMore, onLoadMore, loadingMoreState)
                )
        }
    }
