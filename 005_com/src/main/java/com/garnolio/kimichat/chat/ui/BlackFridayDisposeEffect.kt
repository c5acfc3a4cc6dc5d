/*
 * Supplies a disposable effect result whose onDispose block is empty, so leaving composition runs
 * no cleanup.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal fun DisposableEffectScope.BlackFridayDisposeEffect(): DisposableEffectResult = onDispose { }
