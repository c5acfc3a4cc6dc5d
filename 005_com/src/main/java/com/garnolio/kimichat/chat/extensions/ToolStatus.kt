package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimi.proto.kimi.chat.v1.Block

enum class ToolStatus {
    IN_PROGRESS,
    DONE,
    ERROR;

    /**
     * These flags compare the constant's name as text, so renaming a constant silently changes
     * what they return.
     */
    val isError: Boolean
        get() = this.name == "ERROR"

    /**
     * An ERROR status also counts as done, so callers checking isDone treat a failed call as
     * finished.
     */
    val isDone: Boolean
        get() = this.name == "DONE" || isError

    val isInProgress: Boolean
        get() = this.name == "IN_PROGRESS"

    companion object {
        fun parseToolStatus(isStreaming: Boolean, block: Block): ToolStatus {
            // Callers pass whether the message is still streaming: once it is not, the tool counts
            // as done even with no tool contents and no error.
            val isDone = block.tool.contents.isNotEmpty() || !isStreaming || block.tool.isError
            // A done block whose contents are empty is reported as ERROR even when isError is
            // false.
            return if (isDone && (block.tool.isError || block.tool.contents.isEmpty())) {
                ERROR
            } else if (isDone) {
                DONE
            } else {
                IN_PROGRESS
            }
        }
    }
}
