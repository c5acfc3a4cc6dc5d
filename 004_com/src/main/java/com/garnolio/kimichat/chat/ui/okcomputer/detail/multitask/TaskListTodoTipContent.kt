package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.runtime.Composable

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcUiState

internal class TaskListTodoTipContent(
    private val okcUiState: OkcUiState,
    private val block: Block
) {
    @Composable
    operator fun invoke() {
        TodoListTipContent(okcUiState, block)
    }
}
