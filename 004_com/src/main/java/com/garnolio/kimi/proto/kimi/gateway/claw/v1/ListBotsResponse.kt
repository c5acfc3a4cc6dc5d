/*
 * Holds a serializable list of Bot values, keyed "bots" when encoded, with accessors for the list
 * and its count.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListBotsResponse(
    @SerialName("bots")
    val bots: List<Bot> = kimiListOf()
) {

    val botsList: List<Bot>
        get() = bots

    val botsCount: Int
        get() = bots.size

    companion object {
        /**
         * A single shared instance built with no arguments; both default and getDefaultInstance
         * return this same object.
         */
        val Default = ListBotsResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListBotsResponse get() = Default
    }
}
