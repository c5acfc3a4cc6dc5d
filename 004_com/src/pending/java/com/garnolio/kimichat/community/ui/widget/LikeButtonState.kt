package com.garnolio.kimichat.community.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberLikeButtonState(
  initIsLiked: Boolean = false,
  duration: Int = 1500,
): LikeButtonState {
  // No keys, so later initIsLiked or duration changes are ignored.
  return remember {
    LikeButtonState(
      initIsLiked = initIsLiked,
      duration = duration
    )
  }
}
