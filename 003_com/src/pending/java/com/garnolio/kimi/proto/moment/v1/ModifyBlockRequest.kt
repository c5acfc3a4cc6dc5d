/*
 * Holds a user ID and a BlockAction for a block change, encoded under the names given by
 * SerialName.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties have defaults, so decoding accepts input missing either key; the action then
 * falls back to BlockAction.forNumber(0).
 */
@Serializable
@Stable
data class ModifyBlockRequest(
    @SerialName("userId")
    val userId: String = "",
    @SerialName("action")
    val action: BlockAction = BlockAction.forNumber(0),
) {
    // Numeric wire value of the action; not serialized.
    val actionValue: Int
        get() = action.number
}
