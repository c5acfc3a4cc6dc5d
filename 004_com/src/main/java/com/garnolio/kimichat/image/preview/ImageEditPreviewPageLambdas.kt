/*
 * Draws the localized edit label inside a box, taking its modifier from the caller and choosing
 * its colour from a cover flag, in the theme's emphasized UI type.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit
import org.jetbrains.compose.resources.stringResource

/**
 * As a property of an object, the lambda is one shared instance for every caller.
 */
object ImageEditPreviewPageLambdas {
    // "Edit" label; full colour on the cover image, dimmed black otherwise
    internal val editLabel: @Composable BoxScope.(Modifier, Boolean) -> Unit = { modifier, isCover ->
        KimiText(
            stringResource(Res.string.edit),
            modifier,
            if (isCover) {
                // Always takes the light variant of this colour token.
                KdcColors.bgGpPrimary.light
            } else {
                // Alpha 0.5 draws the text as half-transparent black.
                Color.Black.copy(alpha = 0.5f)
            },
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
    }
}
