/*
 * Mutable builder that copies a ToolMetaTask's fields, accepts any CharSequence for the text
 * fields, and on build() converts them to strings to produce a new task.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

/**
 * Builder for ToolMetaTask
 */
class ToolMetaTaskBuilder(from: ToolMetaTask = ToolMetaTask()) {
    var msgId: CharSequence = from.msgId
    var name: CharSequence = from.name
    var todoList: CharSequence = from.todoList
    /**
     * The worker is held as its own builder, so nested edits take effect when build() runs.
     */
    var _worker: ToolSubagentWorkerBuilder? = from._worker?.newBuilder()
    var _startTime: String? = from._startTime
    var _durationSeconds: String = from._durationSeconds
    fun build(): ToolMetaTask {
        return ToolMetaTask(
            msgId = msgId.toString()
            ,name = name.toString()
            ,todoList = todoList.toString()
            ,_worker = _worker?.build()
            ,_startTime = _startTime
            ,_durationSeconds = _durationSeconds
        )
    }
}
