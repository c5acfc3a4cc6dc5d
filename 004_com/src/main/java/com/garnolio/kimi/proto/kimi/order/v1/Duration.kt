/*
 * Holds a numeric amount paired with a time unit, defaulting to zero and the unit for number 0,
 * with one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Duration(
    val duration: Int = 0,
    val timeUnit: TimeUnit = TimeUnit.forNumber(0),
) {
    val timeUnitValue: Int
        get() = timeUnit.number

    companion object {
        val Default = Duration()
        @get:JvmName("getDefaultInstance")
        val default: Duration get() = Default
    }
}
