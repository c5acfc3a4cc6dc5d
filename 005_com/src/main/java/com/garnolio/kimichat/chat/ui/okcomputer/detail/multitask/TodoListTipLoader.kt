package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.runtime.MutableState

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.TodoSteps
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log

private suspend fun loadTodoListTip(
    block: Block,
    toolArgsState: MutableState<ToolArgs?>,
    todoListState: MutableState<TodoSteps?>
) {
    // Null or empty args, or an empty completed string, skip decoding and give null.
    val toolArgs = block.tool.args.takeIf { !it.isNullOrEmpty() }
        ?.let { KimiJson.jsonCompleter.complete(it) }
        .takeIf { !it.isNullOrEmpty() }?.let { str ->
            try {
                KimiJson.json.decodeFromString<ToolArgs?>(str)
            } catch (e: Throwable) {
                // Failures are logged with the string and the exception message and turned into
                // null, so nothing is thrown.
                Log.e("KimiJson") { "decode failed, 01-str: $str - ${e.message}" }
                null
            }
        }
    toolArgs?.let { toolArgsState.value = it }

    val localToolArgs = block.tool.task.todoList.takeIf { !it.isNullOrEmpty() }
        ?.let { KimiJson.jsonCompleter.complete(it) }
        .takeIf { !it.isNullOrEmpty() }?.let { str ->
            try {
                KimiJson.json.decodeFromString<TodoSteps?>(str)
            } catch (e: Throwable) {
                Log.e("KimiJson") { "decode failed, 01-str: $str - ${e.message}" }
                null
            }
        }
    localToolArgs ?: return
    todoListState.value = localToolArgs

}
