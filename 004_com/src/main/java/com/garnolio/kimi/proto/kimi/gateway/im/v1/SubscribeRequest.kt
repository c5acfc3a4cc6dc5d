/*
 * Serializable subscribe request whose optional sinceId stays null when unset, keeping that
 * distinct from an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SubscribeRequest(
    @SerialName("sinceId")
    val _sinceId: String? = null,
) {
    /**
     * Reads as empty when unset; check hasSinceId to tell absence from an explicit empty value.
     */
    val sinceId: String get() = _sinceId ?: ""
    public val hasSinceId: Boolean get() = _sinceId != null

    public companion object {
        public val Default: SubscribeRequest = SubscribeRequest()
        @get:JvmName("getDefaultInstance")
        val default: SubscribeRequest get() = Default
    }
}
