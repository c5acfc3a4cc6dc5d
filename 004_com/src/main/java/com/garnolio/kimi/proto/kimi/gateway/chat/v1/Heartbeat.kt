/*
 * A message with no fields. The stub is @Transient, so it is never serialized and every Heartbeat
 * encodes with no fields.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class Heartbeat(
    @Transient private val stub: Int = 0,
) {
    companion object {
        val Default: Heartbeat = Heartbeat()
        @get:JvmName("getDefaultInstance")
        val default: Heartbeat get() = Default
    }
}
