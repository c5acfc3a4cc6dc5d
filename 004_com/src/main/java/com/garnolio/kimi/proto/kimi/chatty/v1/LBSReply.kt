/*
 * A serializable latitude and longitude pair that both default to 0.0. The companion keeps one
 * shared default instance, which Java sees as getDefaultInstance().
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class LBSReply(
    @SerialName("latitude")
    val latitude: Double = 0.0,
    @SerialName("longitude")
    val longitude: Double = 0.0
) {
    companion object {
        val Default: LBSReply = LBSReply()
        @get:JvmName("getDefaultInstance")
        val default: LBSReply get() = Default
    }
}
