package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.runtime.Composable

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcUiState

private class TodoListTipSlot(
    private val okcUiState: OkcUiState,
    private val block: Block
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TodoListTipContent(okcUiState, block)
    }
}
