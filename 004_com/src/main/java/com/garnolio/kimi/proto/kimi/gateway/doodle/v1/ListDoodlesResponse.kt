/*
 * Immutable, serializable response that carries a list of doodles under the key "doodles". Its
 * accessor aliases return that same list and its size, and a shared default instance is provided.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListDoodlesResponse(
    @SerialName("doodles")
    val doodles: List<Doodle> = kimiListOf(),
)
{
    val doodlesList: List<Doodle>
        get() = doodles

    val doodlesCount: Int
        get() = doodles.size

    companion object {
        val Default: ListDoodlesResponse = ListDoodlesResponse()
        /**
         * Java callers see this as getDefaultInstance(), and each call returns the single Default
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListDoodlesResponse get() = Default
    }
}
