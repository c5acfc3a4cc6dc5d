/*
 * Serializable response holding a list of MuteReason values, defaulting to what kimiListOf()
 * returns with no arguments; reasonsList and reasonsCount both read that same list.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMuteReasonsResponse(
    @SerialName("reasons")
    val reasons: List<MuteReason> = kimiListOf()
) {
    val reasonsList: List<MuteReason> get() = reasons
    val reasonsCount: Int get() = reasons.size
    companion object {
        val Default: ListMuteReasonsResponse = ListMuteReasonsResponse()
        /**
         * Java sees this accessor as getDefaultInstance(), returning the one shared Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListMuteReasonsResponse get() = Default
    }
}
