/*
 * Holds three shared composable lambdas that accept a ToolUiState and draw nothing. Two run in a
 * RowScope and one in a ColumnScope. Callers can pass one of them as an empty slot instead of
 * creating a new lambda each time.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsBlockComponents {
    /**
     * [RowScope] 中的空内容。
     */
    val rowLambdaOne: @Composable (RowScope.(ToolUiState) -> Unit) =
        { _: ToolUiState -> }

    /**
     * [RowScope] 中的空内容。
     */
    val rowLambdaTwo: @Composable (RowScope.(ToolUiState) -> Unit) =
        { _: ToolUiState -> }

    /**
     * [ColumnScope] 中的空内容。
     */
    val columnLambda: @Composable (ColumnScope.(ToolUiState) -> Unit) =
        { _: ToolUiState -> }
}
