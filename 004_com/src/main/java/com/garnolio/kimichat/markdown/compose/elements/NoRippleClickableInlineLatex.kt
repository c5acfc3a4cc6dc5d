package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Inline latex does not need to provide a click interactionSource and a click animation.
 */
public class NoRippleClickableInlineLatex(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val latexImageClick: ((Any?) -> Unit)?,
    private val bitmap: ImageBitmap?,
    private val imageShareKeyExtra: String?,
) {
    /**
     * Returns a Modifier for the caller to chain, so a Composable call site is required because of
     * remember. A null interactionSource falls back to one remembered per composition.
     */
    @Composable
    public operator fun invoke(modifier: Modifier): Modifier {
        // The click handler receives singleClick, scope, latexImageClick, bitmap and
        // imageShareKeyExtra, which may be null. When enabled is false, clicks are ignored and the
        // handler never runs.
        return modifier
            .clickable(
                interactionSource = interactionSource ?: remember { MutableInteractionSource() },
                indication = null, // 去除点击阴影
                enabled = enabled,
                onClick = {
                    // The preview opens from a coroutine; without a callback or a bitmap the click
                    // is consumed and nothing opens. singleClick drops taps that follow within the
                    // shared single-click window.
                    val open = {
                        val click = latexImageClick
                        val image = bitmap
                        if (click != null && image != null) {
                            scope.launch { clickLatexImage(image, imageShareKeyExtra.orEmpty(), click) }
                        }
                    }
                    if (singleClick) singleClickAction { open() } else open()
                }
            )
            .then(
                if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
            )
    }
}
