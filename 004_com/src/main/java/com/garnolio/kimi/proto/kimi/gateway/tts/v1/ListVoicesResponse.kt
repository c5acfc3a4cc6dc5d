/*
 * Serializable response carrying voices under the serial name "voices", plus list and count
 * accessors and a shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.tts.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListVoicesResponse(
    @SerialName("voices")
    val voices: List<Voice> = kimiListOf(),
) {
    val voicesList: List<Voice> get() = voices
    val voicesCount: Int get() = voices.size

    companion object {
        val Default: ListVoicesResponse = ListVoicesResponse()
        /**
         * Java callers see this getter as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ListVoicesResponse get() = Default
    }
}
