/*
 * Holds the segment UI's slot lambdas: a Coil loading placeholder with a grey backdrop and centred
 * spinner, plus an empty column slot.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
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
 * The grey background fills the whole image slot, so the space shows before the image arrives.
 */
internal val segmentUiImageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { _ ->
    Box(
        modifier = Modifier.fillMaxSize().background(
            KimiComposeTheme.colors.surfaceBgGray1
        ), contentAlignment = Alignment.Center
    ) {
        // Fill, then wrap centred, then size, which fixes the spinner at 32dp in the middle with a
        // 2dp stroke.
        CircularProgressIndicator(
            modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center).size(32.dp),
            color = KimiComposeTheme.colors.iconPrimary,
            strokeWidth = 2.dp
        )
    }
}

/**
 * Adds nothing to the ColumnScope it runs in.
 */
internal val segmentUiEmptyColumn: @Composable ColumnScope.() -> Unit = {}
