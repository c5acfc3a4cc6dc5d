package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * ComposableSingletons class that keeps the anonymous composable lambdas of IndexBar.kt as
 * singletons.
 * @suppress
 */
object `ComposableSingletons$IndexBarKt` {
  /**
   * Lambda-1: renders a char with [DefaultIndexBarCharText].
   */
  @Suppress("ktlint:standard:function-naming")
  internal val lambda_1: @Composable (String) -> Unit = { it: String ->
    DefaultIndexBarCharText(it)
  }

  /**
   * Lambda-2: renders the selected char with [DefaultIndexBarSelectText].
   */
  @Suppress("ktlint:standard:function-naming")
  internal val lambda_2: @Composable (BoxScope, String) -> Unit = { scope, it ->
    DefaultIndexBarSelectText(scope, it)
  }
}
