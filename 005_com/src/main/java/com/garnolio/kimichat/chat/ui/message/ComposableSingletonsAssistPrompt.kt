/*
 * Keeps one shared lambda for column content, the same instance on every use.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAssistPrompt {

    // Column content that renders nothing.
    val lambdaEmptyColumn: @Composable ColumnScope.() -> Unit = {}
}
