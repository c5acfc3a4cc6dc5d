/*
 * Serializable record of two string fields, via and trackVia; the companion holds one shared
 * default instance, which Java callers reach through getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class RecEventLog(
    @SerialName("via")
    public val via: String = "",
    @SerialName("trackVia")
    public val trackVia: String = "",
) {
    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: RecEventLog = RecEventLog()
        val Default: RecEventLog get() = default
    }
}
