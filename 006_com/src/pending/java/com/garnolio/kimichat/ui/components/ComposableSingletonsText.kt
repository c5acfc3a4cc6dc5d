package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Composable

/**
 * ComposableSingletons class that keeps the anonymous composable lambdas of Text.kt as
 * singletons.
 * @suppress
 */
object `ComposableSingletons$TextKt` {
  /**
   * Lambda-1: invokes the given composable content.
   */
  @Suppress("ktlint:standard:function-naming")
  internal val lambda_1: @Composable (@Composable () -> Unit) -> Unit = { text: @Composable () -> Unit ->
    text()
  }
}
