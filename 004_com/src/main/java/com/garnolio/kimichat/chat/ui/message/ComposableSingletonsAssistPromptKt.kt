/*
 * Holds one shared composable lambda whose ColumnScope body is empty, built once so callers can
 * pass it as no-op column content.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ObjectPropertyName")
object ComposableSingletonsAssistPromptKt {
    // Empty column content
    internal var emptyColumnContent = composableLambdaInstance(1218100655, false) @Composable { _: ColumnScope ->
    }
}
