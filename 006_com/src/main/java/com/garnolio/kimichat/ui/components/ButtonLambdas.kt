package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * ComposableSingletons class that keeps the anonymous composable lambdas of Button.kt as
 * singletons.
 * @suppress
 */
object ButtonLambdas {
  /**
   * Empty box content.
   */
  @Suppress("ktlint:standard:function-naming")
  internal val emptyBoxContent: @Composable (BoxScope) -> Unit = { _: BoxScope ->
  }
}
