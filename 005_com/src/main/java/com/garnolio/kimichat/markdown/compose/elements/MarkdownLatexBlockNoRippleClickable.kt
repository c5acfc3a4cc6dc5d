/*
 * Builds a Modifier that makes a rendered LaTeX block clickable with no press indication, and
 * optionally shows a hand pointer on hover. Each click launches a coroutine in the supplied scope.
 * That coroutine passes the block's bitmap, share key and preview callback to clickLatexImage.
 * When singleClick is set, the launch is wrapped in singleClickAction. A null callback makes the
 * launched coroutine do nothing.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable modifier factory applied inside a Modifier.composed lambda.
 */
internal class MarkdownLatexBlockNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val latexImageClick: ((ImagePreviewRoute) -> Unit)?,
    private val bitmap: ImageBitmap,
    private val imageShareKeyExtra: String,
) {
    /**
     * As an operator, an instance is applied as factory(modifier); because it calls remember, it
     * must run during composition.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembers a fallback interaction source when none was supplied; later recompositions
        // reuse it, keeping press state across recompositions.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // Passing null as the indication removes the ripple, and with enabled false clickable
        // never calls onClick, so no coroutine is launched.
        val clickableModifier = modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    // Only the launch goes through singleClickAction, so whatever it does with the
                    // click happens before any coroutine starts.
                    singleClickAction {
                        scope.launch {
                            latexImageClick?.let {
                                clickLatexImage(
                                    bitmap,
                                    imageShareKeyExtra,
                                    it
                                )
                            }
                        }
                    }
                } else {
                    scope.launch {
                        latexImageClick?.let { clickLatexImage(bitmap, imageShareKeyExtra, it) }
                    }
                }
            }
        ).run {
            // The hover icon is chained after clickable; with showHoverIcon false the clickable
            // modifier is returned as is.
            if (showHoverIcon) {
                pointerHoverIcon(PointerIcon.Companion.Hand)
            } else {
                this
            }
        }
        return clickableModifier
    }
}
