package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.MutableState
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaTask
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.model.TodoSteps
import com.garnolio.kimichat.common.json.KimiJson

fun updateCurrentTaskTodo(task: ToolMetaTask, block: Block, currentTaskTodo: MutableState<String>) {
    val todoList = task.todoList
    if (todoList.isNotEmpty()) {
        KimiJson.decodeWithJsonCompleter<TodoSteps?>(todoList)?.currentTodo?.let { currentTodo ->
            currentTaskTodo.value = currentTodo.content
        }
    }
    // Fall back to the tool prompt when no todo is in progress.
    if (currentTaskTodo.value.isEmpty()) {
        // A non-empty value left from earlier is kept, so the prompt only fills a state that is
        // still empty.
        KimiJson.decodeWithJsonCompleter<ToolArgs?>(block.tool.args)?.let { args ->
            if (args.prompt.isNotEmpty()) {
                currentTaskTodo.value = args.prompt
            }
        }
    }
}
