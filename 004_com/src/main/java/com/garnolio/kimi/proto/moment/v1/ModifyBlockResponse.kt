/*
 * Serializable response pairing a user id with a BlockStatus; missing fields fall back to these
 * defaults when decoded.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ModifyBlockResponse(
    @SerialName("userId")
    public val userId: String = "",
    @SerialName("blockStatus")
    public val blockStatus: BlockStatus = BlockStatus.forNumber(0),
) {
    /**
     * Gives the status as its numeric code, read from BlockStatus.number, for callers working with
     * raw values.
     */
    public val blockStatusValue: Int
        get() = blockStatus.number

    public companion object {
        public val Default: ModifyBlockResponse = ModifyBlockResponse()
        @get:JvmName("getDefaultInstance")
        val default: ModifyBlockResponse get() = Default
    }
}
