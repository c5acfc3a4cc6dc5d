/*
 * A serializable response holding one message, stored under the key "msg" and empty by default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class MuteResponse(
    @SerialName("msg")
    val msg: String = "",
) {
    public companion object {
        public val Default: MuteResponse = MuteResponse()
        /**
         * Exposes Default to Java as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: MuteResponse get() = Default
    }
}
