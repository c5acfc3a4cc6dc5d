package com.garnolio.kimichat.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme

// Shared composable lambdas used by the search detail page
internal object ComposableSingletonsSearchDetailPageKt {
  // List footer item
  internal val footerItem: @Composable LazyItemScope.() -> Unit = {
    Footer()
  }

  // Placeholder shown while an image is loading
  internal val imageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(modifier = Modifier.background(KimiComposeTheme.colors.fillsF2))
  }

  // Placeholder shown when an image fails to load
  internal val imageError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(modifier = Modifier.background(KimiComposeTheme.colors.fillsF2))
  }
}
