/*
 * Holds boot tasks keyed by id and the set of ids already executed.
 */
package com.garnolio.kimichat.base.phase

/**
 * 启动任务注册表.
 */
object BootRegistry {
    private val tasks = mutableMapOf<String, BootTask>()
    private val executed = mutableSetOf<String>()

    fun register(task: BootTask) {
        // A duplicate id throws IllegalArgumentException, and the first task stays registered.
        require(!tasks.containsKey(task.id)) { "重复的task: ${task.id}" }
        tasks[task.id] = task
    }

    fun all(): Collection<BootTask> = tasks.values

    internal fun markExecuted(id: String) {
        executed.add(id)
    }

    internal fun isExecuted(id: String) = id in executed
}
