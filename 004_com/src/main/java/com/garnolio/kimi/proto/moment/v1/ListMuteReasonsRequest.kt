/*
 * Serializable request holding one MuteObjectType, which defaults to whatever
 * MuteObjectType.forNumber(0) returns.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMuteReasonsRequest(
    @SerialName("objectType")
    val objectType: MuteObjectType = MuteObjectType.forNumber(0)
) {
    /**
     * Read from the enum's number on each access, so it always matches objectType.
     */
    val objectTypeValue: Int get() = objectType.number
    companion object {
        val Default: ListMuteReasonsRequest = ListMuteReasonsRequest()
        /**
         * JvmName lets Java callers reach the shared Default as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ListMuteReasonsRequest get() = Default
    }
}
