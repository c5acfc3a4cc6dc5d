/*
 * Draws a placeholder while an image loads: a full-size box in the theme's tertiary white with no
 * content. Its opacity comes from rememberLoadingAlpha. The scope and loading state are accepted
 * to fit a loading slot but are not used.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.rememberLoadingAlpha

@Suppress("UNUSED_PARAMETER")
internal object UrlTagSpansLoadingLambda {
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope, loading: AsyncImagePainter.State.Loading) {
        // The value is remembered across recompositions and set to 400 ms; whatever it returns
        // becomes the box's alpha below.
        val loadingAlpha = rememberLoadingAlpha(durationMillis = 400)
        // Alpha comes first in the chain, so it fades both the size and the background that
        // follow.
        Box(
            modifier =
                Modifier
                    .alpha(loadingAlpha)
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.alwaysWhiteTertiary),
            contentAlignment = Alignment.Center,
        ) {}
    }
}
