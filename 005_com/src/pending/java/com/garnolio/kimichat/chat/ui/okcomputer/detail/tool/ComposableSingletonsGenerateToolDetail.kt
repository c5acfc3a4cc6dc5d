/*
 * Provides a loading slot for Coil image composables that shows a 24 dp circular LoadingContent
 * while the image is in the Loading state.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType

/**
 * As a top-level value, this lambda is created once and shared by every caller.
 */
internal val circularLoadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    LoadingContent(Modifier.size(24.dp), LoadingType.Circle)
}
