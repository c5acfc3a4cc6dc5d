/*
 * Holds one lambda that calls the given content without wrapping it.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable

internal val editChatTitleLambda1: @Composable (@Composable () -> Unit) -> Unit = { content ->
    content()
}
