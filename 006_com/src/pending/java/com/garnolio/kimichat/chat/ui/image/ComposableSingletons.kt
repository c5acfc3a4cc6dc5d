/*
 * Holds one shared composable lambda that draws a centred progress spinner, typed to fit the
 * Loading slot of a Coil SubcomposeAsyncImage.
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
 * The lambda is set once when this object is initialised and reused by every caller.
 */
object `ComposableSingletons$ImageBubbleKt` {
  // Loading placeholder shown while the bubble image is being fetched
  internal val lambda_1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
      // The indicator fills the box, then the non-unbounded wrapContentSize centres it and size
      // caps it at 32.dp, so in a box under 32.dp it shrinks to fit.
      CircularProgressIndicator(
        color = KimiComposeTheme.colors.iconPrimary,
        modifier = Modifier.fillMaxSize().wrapContentSize(align = Alignment.Center,
            unbounded = false).size(size = 32.dp),
        strokeWidth = 2.dp,
      )
    }
  }
}
