/*
 * Draws a placeholder for a failed image load: the box fills all the space it is given and is
 * painted with the theme's tertiary white, with no content. The scope and error state are taken so
 * the signature matches an error slot, but neither is read.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme

@Suppress("UNUSED_PARAMETER")
internal object UrlTagSpansErrorLambda {
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope, error: AsyncImagePainter.State.Error) {
        // The box is empty, so the error shows only as a flat colour block the size of the image
        // area.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.alwaysWhiteTertiary),
            contentAlignment = Alignment.Center,
        ) {}
    }
}
