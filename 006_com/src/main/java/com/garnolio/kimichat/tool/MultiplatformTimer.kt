/*
 * Counts elapsed wall-clock time in a coroutine launched on the given scope and reports it about
 * once per second as a formatted string through onStringTick. start sets startTime and launches
 * the loop, pause and resume toggle a flag the loop polls, and reset cancels the loop and clears
 * all state. Elapsed milliseconds are held in elapsedTime, which start and resume use to back-date
 * startTime so counting continues from the stored value.
 */
package com.garnolio.kimichat.tool

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MultiplatformTimer(
    val scope: CoroutineScope,
    val onStringTick: (String) -> Unit = {},
) {
    private var job: Job? = null
    // Back-dated by elapsedTime whenever counting begins or resumes, so now minus startTime equals
    // the counted time.
    private var startTime: Long = 0
    private var elapsedTime: Long = 0
    private var isPaused = false
    private val updateInterval: Duration = 1.toDuration(DurationUnit.SECONDS)

    private var started = false

    fun start() {
        startTime = currentTimeMillis() - elapsedTime
        started = true
        job =
            scope.launch {
                while (isActive) {
                    if (!isPaused) {
                        elapsedTime = currentTimeMillis() - startTime
                        val elapsedDuration = elapsedTime.toDuration(DurationUnit.MILLISECONDS)

                        // Hours are not wrapped, so the hour field can grow past two digits; e.g.
                        // 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3,725 % 60 = 5 s, shown as
                        // 01:02:05, while 95,000 ms has no hours and shows 01:35.
                        val minutes = elapsedDuration.inWholeMinutes % 60
                        val seconds = elapsedDuration.inWholeSeconds % 60
                        val hours = elapsedDuration.inWholeHours

                        onStringTick(
                            if (hours > 0) {
                                "${hours.toString().padStart(2, '0')}:${
                                    minutes.toString().padStart(
                                        2,
                                        '0',
                                    )
                                }:${seconds.toString().padStart(2, '0')}"
                            } else {
                                "${minutes.toString().padStart(2, '0')}:${
                                    seconds.toString().padStart(
                                        2,
                                        '0',
                                    )
                                }"
                            },
                        )
                        delay(updateInterval)
                    } else {
                        // While paused, elapsedTime keeps its last tick value and the loop
                        // rechecks the flag every 100 ms.
                        delay(100)
                    }
                }
            }
    }

    fun pause() {
        isPaused = true
    }

    fun resume() {
        if (isPaused) {
            isPaused = false
            // Moving startTime forward by the paused span keeps paused time out of the count.
            startTime = currentTimeMillis() - elapsedTime
        }
    }

    fun startOrResume() {
        // After reset, started is false again, so this path calls start, which launches a new
        // job.
        if (started) {
            resume()
        } else {
            start()
        }
    }

    fun reset() {
        job?.cancel()
        job = null
        elapsedTime = 0
        startTime = 0
        isPaused = false
        started = false
    }

    // Returns milliseconds as of the last tick, so it can trail the true time by up to one update
    // interval, and is 0 after reset.
    fun getDuration(): Long {
        return elapsedTime
    }
}
