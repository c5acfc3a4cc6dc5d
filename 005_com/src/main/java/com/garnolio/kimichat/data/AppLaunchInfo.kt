/*
 * Serializable app launch counters, stored under snake_case JSON keys, with defaults for an empty
 * record.
 */
package com.garnolio.kimichat.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppLaunchInfo(
    @SerialName("last_launch_date")
    var lastLaunchDate: String = "",
    @SerialName("total_launch_times")
    var totalLaunchTimes: Long = 0,
    @SerialName("today_launch_times")
    var todayLaunchTimes: Long = 0,
) {
    /**
     * Empty depends only on lastLaunchDate; the counters are not checked.
     */
    val isEmpty get() = lastLaunchDate.isEmpty()
}
