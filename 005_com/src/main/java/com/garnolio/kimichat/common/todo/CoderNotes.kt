package com.garnolio.kimichat.common.todo

import com.garnolio.kimichat.common.log.Log

/**
 * Marks a pending clean-up owned by a developer, e.g. `Coder.ZOUTAO shouldDo "remove after ..."`.
 * It changes nothing at run time apart from a debug log line naming the owner and the task.
 */
infix fun Coder.shouldDo(task: String) {
    // Logs on every call, so a marker inside a loop logs once per pass.
    Log.d("Coder") { "$name should do: $task" }
}
