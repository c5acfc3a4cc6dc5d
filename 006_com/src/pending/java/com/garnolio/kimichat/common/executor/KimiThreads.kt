/*
 * Runs blocks on kimiScope: io launches on Dispatchers.Default, while every main overload
 * converges on the delayed Runnable form, which launches on Dispatchers.Main.immediate.
 */
package com.garnolio.kimichat.common.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object KimiThreads {
    fun io(block: () -> Unit) {
        kimiScope.launch(Dispatchers.Default) {
            block()
        }
    }

    fun main(block: () -> Unit) {
        main(0, block)
    }

    fun main(runnable: Runnable) {
        main(0, runnable)
    }

    fun main(
        delayMillis: Long,
        block: () -> Unit,
    ) {
        main(delayMillis, Runnable(block))
    }

    fun main(delayMillis: Long, runnable: Runnable) {
        // With immediate and a zero delay, a call made on the main thread runs the runnable before
        // returning, since delay(0) does not suspend.
        kimiScope.launch(Dispatchers.Main.immediate) {
            delay(delayMillis)
            runnable.run()
        }
    }
}
