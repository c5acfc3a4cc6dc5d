package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Compose modifier factory that makes a clickable with no ripple indication; the click runs
 * PainterColorSelectClick with the captured editor state.
 */
class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<PictureEditor>,
    private val selectColorState: MutableState<Int>,
    private val index: Int,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remember one interaction source across recompositions
        val source: MutableInteractionSource = remember { MutableInteractionSource() }
        // Passing indication = null is what removes the ripple; the shared source still reports
        // press state.
        var result: Modifier = modifier.clickable(
            interactionSource = source,
            indication = null,
            enabled = this.enabled,
            onClick = PainterColorSelectClick(
                this.singleClick,
                this.eraserState,
                this.layer,
                this.selectColorState,
                this.index,
            ),
        )
        return result
    }
}
