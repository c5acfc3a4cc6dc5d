/*
 * Holds one Compose lambda, built once as a top-level value, that Coil's subcompose image calls
 * during loading to draw a small centred spinner.
 */
package com.garnolio.kimichat.chat.ui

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

// Loading placeholder for an async image
internal val askKimiImageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { _ ->
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // fillMaxSize then wrapContentSize centres a fixed 24dp box inside whatever area the image
        // slot has, so the spinner keeps its size; the 2dp stroke keeps the ring thin.
        CircularProgressIndicator(
            modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center).size(24.dp),
            color = KimiComposeTheme.colors.iconPrimary,
            strokeWidth = 2.dp
        )
    }
}
