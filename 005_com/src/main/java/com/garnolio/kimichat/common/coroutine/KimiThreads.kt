/*
 * Schedules work on the shared mainScope: io runs a lambda on Dispatchers.Default, while every
 * main overload ends in the delayed Runnable form.
 */
package com.garnolio.kimichat.common.coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object KimiThreads {
    fun io(runnable: () -> Unit) {
        mainScope.launch(Dispatchers.Default) {
            runnable()
        }
    }

    fun main(runnable: Runnable) {
        main(0, runnable)
    }

    fun main(runnable: () -> Unit) {
        main(0, runnable)
    }

    fun main(delay:Long, runnable: Runnable) {
        mainScope.launch(Dispatchers.Main.immediate) {
            // With zero delay and Main.immediate, a call made on the main thread runs the task
            // before returning.
            delay(delay)
            runnable.run()
        }
    }

    fun main(delay:Long, runnable: () -> Unit) {
        main(delay, Runnable(runnable))
    }

}
