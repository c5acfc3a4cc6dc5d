/*
 * Turns a Modifier into a click target for a block LaTeX image that shows no press indication and
 * can show a hand pointer on hover. Each instance keeps its click settings fixed. Every invoke
 * call passes singleClick, scope, latexImageClick, bitmap and imageShareKeyExtra to a separate
 * handler object, which becomes onClick.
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
 * Block latex does not need to provide a click interactionSource and a click animation.
 */
public class `MarkdownLatexKt$MarkdownLatexBlockInternal$lambda$5$0$0$0$0$$inlined$noRippleClickable$default$1`(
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
     * This must run inside composition because a null interactionSource is replaced by a
     * remembered one. That keeps the same source across recompositions at this call site.
     */
    @Composable
    public operator fun invoke(modifier: Modifier): Modifier {
        // When enabled is false, the clickable step ignores taps. When showHoverIcon is false,
        // then() appends the empty Modifier, so the chain is just clickable.
        return modifier
            .clickable(
                interactionSource = interactionSource ?: remember { MutableInteractionSource() },
                indication = null, // 去除点击阴影
                enabled = enabled,
                onClick = `MarkdownLatexKt$MarkdownLatexBlockInternal$lambda$5$0$0$0$0$$inlined$noRippleClickable$default$1$1`(
                    singleClick = singleClick,
                    scope = scope,
                    latexImageClick = latexImageClick,
                    bitmap = bitmap,
                    imageShareKeyExtra = imageShareKeyExtra
                )
            )
            .then(
                if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
            )
    }
}
