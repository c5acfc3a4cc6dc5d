/*
 * Serializable launch counters and last launch date, stored under snake_case keys.
 */
package com.garnolio.kimichat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppLaunchInfo(
    @SerialName("last_launch_date")
    var lastLaunchDate: String = "",
    @SerialName("total_launch_times")
    var totalLaunchTimes: Long = 0L,
    @SerialName("today_launch_times")
    var todayLaunchTimes: Long = 0L,

    ) {
    /**
     * An empty last launch date marks the record as empty, whatever the counters hold.
     */
    fun isEmpty(): Boolean {
        return lastLaunchDate.isEmpty()
    }
}
