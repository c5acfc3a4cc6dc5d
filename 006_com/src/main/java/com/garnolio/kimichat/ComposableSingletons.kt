/*
 * Holds two shared composable lambdas, each with an empty body that draws nothing.
 */
@file:Suppress("ObjectPropertyName", "ObjectPropertyNaming")

package com.garnolio.kimichat

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
  internal val lambda1: @Composable () -> Unit = {  }
  internal val lambda2: @Composable () -> Unit = {  }
}
