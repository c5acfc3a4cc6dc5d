/*
 * Holds composable lambdas that draw a 0.6 dp horizontal divider in the theme's normal border
 * color.
 */
package com.garnolio.kimichat.ui.pager

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

object TabHorizontalPagerSingletons {
  internal val secondDivider: @Composable () -> Unit = {
    HorizontalDivider(
      thickness = 0.6.dp,
      color = KimiComposeTheme.colors.borderNormal
    )
  }

  /**
   * Draws the same divider as secondDivider; each lambda is created once with the object.
   */
  internal val firstDivider: @Composable () -> Unit = {
    HorizontalDivider(
      thickness = 0.6.dp,
      color = KimiComposeTheme.colors.borderNormal
    )
  }
}
