/*
 * Lets a tap move a pager to a fixed page. invoke extends the given modifier with a click handler
 * that shows no visual indication, launches an animated scroll of the held PagerState to the held
 * index in the held scope, and adds a hand hover pointer when showHoverIcon is set.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // When the caller passes null, a remembered fallback keeps one interaction source across
        // recompositions.
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }
        // animateScrollToPage suspends, so the click launches it in a coroutine. With singleClick,
        // that launch goes through singleClickAction instead of running directly.
        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    // Tapping a thumbnail scrolls the pager to its page.
                    val scrollToPage = { scope.launch { pagerState.animateScrollToPage(index) }; Unit }
                    if (singleClick) singleClickAction(action = scrollToPage) else scrollToPage()
                }
            )
            .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
