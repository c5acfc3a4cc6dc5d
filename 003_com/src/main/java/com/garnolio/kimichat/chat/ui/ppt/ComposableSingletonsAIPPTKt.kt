/*
 * Provides a shared loading placeholder for Coil's subcompose async images: a box filled with the
 * theme's gray surface color, with a small circular spinner in the center tinted with the theme's
 * primary icon color. The lambda takes the Coil loading state as its parameter but never reads it.
 */
package com.garnolio.kimichat.chat.ui.ppt

import androidx.compose.foundation.background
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
 * As an object property, the lambda is built once and the same instance is handed to every caller.
 */
internal object ComposableSingletonsAIPPTKt {
  // Placeholder shown while the image is loading
  internal val loadingIndicator: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
      {
        Box(
            modifier =
                Modifier.fillMaxSize().background(color =
                    KimiComposeTheme.colors.surfaceBgGray1),
            contentAlignment = Alignment.Center,
        ) {
          // fillMaxSize followed by wrapContentSize centers the spinner and keeps it a fixed 32dp,
          // so a 200x120dp image slot still shows a 32x32dp spinner.
          CircularProgressIndicator(
              modifier =
                  Modifier.fillMaxSize().wrapContentSize(align = Alignment.Center)
                      .size(32.dp),
              color = KimiComposeTheme.colors.iconPrimary,
              strokeWidth = 2.dp,
          )
        }
      }
}
