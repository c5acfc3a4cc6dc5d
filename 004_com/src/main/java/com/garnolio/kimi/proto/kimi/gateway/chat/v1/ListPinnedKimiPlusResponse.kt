/*
 * Carries the pinned KimiPlus entries as one serializable, Compose-stable list; kimiplusList and
 * kimiplusCount read straight from that list, and the companion keeps one shared empty instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class ListPinnedKimiPlusResponse(
    val kimiplus: List<KimiPlus> = kimiListOf(),
) {
    public val kimiplusList: List<KimiPlus>
        get() = kimiplus

    public val kimiplusCount: Int
        get() = kimiplus.size

    public companion object {
        public val Default: ListPinnedKimiPlusResponse = ListPinnedKimiPlusResponse()
        /**
         * Exposes the same Default object to Java callers as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ListPinnedKimiPlusResponse get() = Default
    }
}
