/*
 * Measures a call's wall-clock length from construction and sums the time spent in background
 * between intoBackground and intoForeground calls. stop reports both figures without halting
 * anything. startOrResume and pause forward to a MultiplatformTimer and do not affect the reported
 * durations.
 */
package com.garnolio.kimichat.chat.ui.call.util

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.tool.MultiplatformTimer

import kotlinx.coroutines.CoroutineScope

class CallTimer(
    val scope: CoroutineScope
) {
    private val startTimestamp = currentTimeMillis()
    private var backgroundDuration = 0L
    /**
     * Zero means no background period is open, and intoForeground checks for that.
     */
    private var intoBackgroundTimestamp = 0L
    private val timerInternal = MultiplatformTimer(scope)

    /**
     * Can be called repeatedly. A background period that is still open is not counted until
     * intoForeground runs.
     */
    fun stop(): CallDuration {
        return CallDuration(
            currentTimeMillis() - startTimestamp,
            backgroundDuration
        )
    }

    fun intoBackground() {
        // A second call before intoForeground restarts the period and drops the earlier stretch.
        intoBackgroundTimestamp = currentTimeMillis()
        Log.e("CallTimer") { "intoBackgroundTimestamp: $intoBackgroundTimestamp" }
    }

    fun intoForeground() {
        Log.e("CallTimer") { "intoForeground1: $backgroundDuration" }
        // Nothing to add unless a background period was started
        if (intoBackgroundTimestamp <= 0) {
            return
        }

        // Backgrounded at 10,000 and foregrounded at 13,500 adds 3,500. Resetting to 0 next keeps
        // a repeated intoForeground from counting it twice.
        backgroundDuration += currentTimeMillis() - intoBackgroundTimestamp
        intoBackgroundTimestamp = 0
        Log.e("CallTimer") { "intoForeground2: $backgroundDuration" }
    }

    fun startOrResume() {
        timerInternal.startOrResume()
    }

    fun pause(){
        timerInternal.pause()
    }
}
