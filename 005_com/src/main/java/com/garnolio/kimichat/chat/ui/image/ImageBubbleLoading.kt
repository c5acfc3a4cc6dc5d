/*
 * Shows a centred 32 dp progress spinner, tinted with the theme's primary icon colour, in the area
 * a Coil SubcomposeAsyncImage reserves while its image loads.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Fits the loading slot of SubcomposeAsyncImage; the Loading state it receives is ignored, so
 * every load draws the same spinner.
 */
val loadingIndicator: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxSize then wrapContentSize lets the indicator span the box yet shrink to 32 dp at
        // its centre.
        CircularProgressIndicator(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center)
                .size(32.dp),
            color = KimiComposeTheme.colors.iconPrimary,
            strokeWidth = 2.dp
        )
    }
}
