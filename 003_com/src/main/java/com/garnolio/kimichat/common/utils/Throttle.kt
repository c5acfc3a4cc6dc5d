package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.currentTimeMillis

/**
 * A simple time-based throttler.
 *
 * @param interval The minimum time interval in milliseconds between events.
 */
class Throttle(val interval: Int) {
    /**
     * Starting the clock at creation means calls in the first interval are throttled too.
     */
    private var lastTime: Long = currentTimeMillis()

    /**
     * Checks if an action should be throttled.
     *
     * @return `true` if less than [interval] has passed since the last accepted action
     *         (or since creation), otherwise `false`, in which case the action is accepted.
     */
    fun shouldThrottle(): Boolean {
        val now = currentTimeMillis()
        // Rejected calls leave lastTime unchanged, so they never extend the wait.
        return if (now - lastTime < interval) {
            true
        } else {
            lastTime = now
            false
        }
    }
}
