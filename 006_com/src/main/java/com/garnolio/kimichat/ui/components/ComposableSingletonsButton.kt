package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * ComposableSingletons class that keeps the anonymous composable lambdas of Button.kt as
 * singletons.
 * @suppress
 */
object `ComposableSingletons$ButtonKt$Lambdas` {
  /**
   * Lambda-1: empty box content.
   */
  @Suppress("ktlint:standard:function-naming")
  internal val lambda_1: @Composable (BoxScope) -> Unit = { _: BoxScope ->
  }
}
