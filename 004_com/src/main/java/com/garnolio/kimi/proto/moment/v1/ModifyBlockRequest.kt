/*
 * Serializable request that pairs a user id with a BlockAction, defaulting to the action whose
 * number is 0.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ModifyBlockRequest(val userId: String = "", val action: BlockAction = BlockAction.forNumber(0)) {
    companion object {
        val Default = ModifyBlockRequest()
        @get:JvmName("getDefaultInstance")
        val default: ModifyBlockRequest get() = Default
    }

    /**
     * Gives the action's number, so callers can read it as a plain Int.
     */
    val actionValue: Int
        get() = action.number
}
