package com.garnolio.kimichat.common.time

import com.garnolio.kimichat.common.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MultiplatformTimer(
    val scope: CoroutineScope,
    val onStringTick: (String) -> Unit = {}
) {
    private var started = false
    // Timer state variables
    private var job: Job? = null
    private var startTime: Long = 0
    private var elapsedTime: Long = 0
    private var isPaused = false
    private val updateInterval = 1.seconds // Update UI every second

    fun start(){
        // Start or resume the stopwatch
        startTime = currentTimeMillis() - elapsedTime
        started = true
        // A second start() without reset() launches another loop and loses the handle to the first
        // job.
        job = scope.launch {
            while (isActive) {
                if (!isPaused) {
                    elapsedTime = currentTimeMillis() - startTime

                    // Format time as MM:SS or HH:MM:SS
                    val minutes = (elapsedTime.toDuration(DurationUnit.MILLISECONDS).inWholeMinutes) % 60
                    // Minutes and seconds wrap at 60 while hours do not, so 3,725,000 ms gives
                    // "01:02:05" and 125,000 ms gives "02:05".
                    val seconds = (elapsedTime.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds) % 60
                    val hours = elapsedTime.toDuration(DurationUnit.MILLISECONDS).inWholeHours
                    val formatted = if (hours > 0) {
                        "${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}:${
                            seconds.toString().padStart(2, '0')
                        }"
                    } else {
                        "${minutes.toString().padStart(2, '0')}:${
                            seconds.toString().padStart(2, '0')
                        }"
                    }
                    onStringTick(formatted)
                    // Ticks come about once per interval, so elapsedTime, and getDuration(), can
                    // be up to a second stale.
                    delay(updateInterval)
                } else {
                    // While paused, keep the coroutine suspended but allow cancellation
                    delay(100)
                }
            }
        }
    }
    fun pause() {
        isPaused = true
    }
    fun resume() {
        // Only shifts startTime after a real pause, so the paused span is left out of elapsedTime.
        if (isPaused){
            isPaused = false
            // Recalculate start time to account for paused duration
            startTime = currentTimeMillis() - elapsedTime
        }
    }
    fun startOrResume() {
        // After reset() started is false again, so this calls start() and a new loop is launched.
        if(started) {
            resume()
        } else {
            start()
        }
    }
    fun reset() {
        // Reset the stopwatch
        job?.cancel()
        job = null
        elapsedTime = 0
        startTime = 0
        isPaused = false
        started = false
    }

    fun getDuration() :Long{
        return elapsedTime
    }
}
