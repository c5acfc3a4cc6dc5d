package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcUiState

import kotlin.jvm.functions.Function2

internal class TaskListTodoTipContent(
    private val okcUiState: OkcUiState,
    private val block: Block
) : Function2<Composer, Int, kotlin.Unit> {
    @Composable
    override fun invoke(composer: Composer, i: Int) {
        sourceInformation(composer, "C423@18380L37:OkcDetailToolMultiTaskContent.kt#p61jum")
        if (composer.shouldExecute((i and 3) != 2, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1139499651, i, -1, "com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask.TaskList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OkcDetailToolMultiTaskContent.kt:423)")
            }
            // Passes 0 as the changed mask, so the callee compares its arguments itself.
            TodoListTipContent(okcUiState, block, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
