package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.Composable

/**
 * Holds the lambda once, so every composition reuses the same instance instead of allocating a new
 * one.
 */
object KimiPlusSquareScreenLambdas {
    // Empty composable content: emits nothing.
    internal val emptyContent: @Composable () -> Unit = {}
}
