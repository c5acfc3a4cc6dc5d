/*
 * Holds an app-wide coroutine scope on the main dispatcher and helpers that launch work on it. The
 * scope uses a SupervisorJob, so one failed child does not cancel the others, and its handler logs
 * uncaught errors before rethrowing them. The main overloads all funnel into the delayed Runnable
 * version.
 */
package com.garnolio.kimichat.common.executor

import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

val kimiScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
    Log.e("kimiScope", throwable) { "CoroutineExceptionHandler" }
    // Rethrowing after logging means an uncaught failure is still raised after it is logged.
    throw throwable
})

object KimiThreads {
    val workerScope: CoroutineScope = kimiScope

    /**
     * 统一的 IO 任务提交
     */
    fun dispatchersIO(block: suspend () -> Unit) {
        workerScope.launch(Dispatchers.IO) { block.invoke() }
    }

    /**
     * 简写版 IO 任务提交
     */
    fun io(block: () -> Unit) {
        workerScope.launch(Dispatchers.IO) { block.invoke() }
    }

    /**
     * 统一的 UI 任务提交
     */
    fun main(block: () -> Unit) {
        main(0L, block)
    }

    /**
     * Java友好：统一的 UI 任务提交
     */
    fun main(runnable: Runnable) {
        main(0L, runnable)
    }

    /**
     * 统一的 UI 任务提交 带延时
     */
    fun main(delay: Long, block: () -> Unit) {
        main(delay, Runnable { block() })
    }

    /**
     * Java友好：统一的 UI 任务提交 (延迟版本)
     */
    fun main(delay: Long, runnable: Runnable) {
        workerScope.launch(Dispatchers.Main.immediate) {
            // delay(0) returns at once without suspending, so with Main.immediate a zero-delay
            // call made on the main thread runs the runnable before main returns.
            delay(delay)
            runnable.run()
        }
    }
}
