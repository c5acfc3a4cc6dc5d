/*
 * Makes the incoming modifier clickable so that each press runs a SingleClickImageAction with the
 * stored bitmap, scope and key suffix. It then appends a hand hover icon only when showHoverIcon
 * is set. Because invoke uses remember, it must run during composition.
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

import kotlinx.coroutines.CoroutineScope

/**
 * Composable modifier factory applied inside Modifier.composed; clicks show no ripple and
 * route to the image click action.
 */
internal class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val latexImageClick: ((LatexImage) -> Unit)?,
    private val bitmap: ImageBitmap,
    private val imageShareKeyExtra: String
) {

    /**
     * The passed modifier stays first, so its own elements come before the click handling and the
     * hover icon.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Falls back to a remembered interaction source when none was passed in
        val useInteractionSource = interactionSource ?: remember { MutableInteractionSource() }

        // A new SingleClickImageAction is built on every recomposition; when enabled is false,
        // clickable ignores presses, so no image is delivered.
        val result = modifier.clickable(
            indication = null,
            interactionSource = useInteractionSource,
            enabled = enabled,
            onClick = SingleClickImageAction(
                singleClick = singleClick,
                scope = scope,
                latexImageClick = latexImageClick,
                bitmap = bitmap,
                imageShareKeyExtra = imageShareKeyExtra
            )
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)

        return result
    }
}
