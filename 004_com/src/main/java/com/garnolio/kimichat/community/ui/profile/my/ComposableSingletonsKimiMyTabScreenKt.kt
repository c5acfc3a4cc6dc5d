package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Singleton composable lambdas from KimiMyTabScreen.kt */
public object ComposableSingletonsKimiMyTabScreenKt {
  /**
   * Lambda 1: an empty 24dp box with 12dp end padding, centered vertically in the row
   */
  internal val actionPlaceholder: @Composable
  /**
   * Draws nothing but takes 36dp of row width (24dp box plus 12dp end padding). The align call
   * needs the RowScope receiver.
   */
  RowScope.() -> Unit = {
    Box(
      modifier = Modifier.padding(end = 12.dp).size(24.dp).align(Alignment.CenterVertically)
      )
  }

  /** Lambda 2: empty content */
  internal val emptyContent: @Composable
  () -> Unit = {
  }
}
