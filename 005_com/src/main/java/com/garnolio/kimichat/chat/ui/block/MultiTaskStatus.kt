/*
 * Summarises the state of a group of tasks. Only AllDone counts as done, and Running does not.
 */
package com.garnolio.kimichat.chat.ui.block

enum class MultiTaskStatus {
    /**
     * 都是待执行状态
     */
    AllPending,

    /**
     * 执行中
     */
    Running,

    /**
     * 都是已执行完成状态
     */
    AllDone;

    fun isDone(): Boolean {
        return this == AllDone
    }
}
