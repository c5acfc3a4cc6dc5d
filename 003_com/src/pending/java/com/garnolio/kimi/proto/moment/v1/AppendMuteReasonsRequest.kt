/*
 * Holds the serializable payload for appending mute reasons to one object: its type, id, free-text
 * advice and reason ids, each defaulting when a key is missing.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class AppendMuteReasonsRequest(
    @SerialName("objectType") val objectType: MuteObjectType = MuteObjectType.forNumber(
        0
    ),

    @SerialName("objectId") val objectId: String = "",

    @SerialName("advice") val advice: String = "",

    @SerialName("reasonIds") val reasonIds: List<String> = emptyList(),
) {
    /**
     * Gives the numeric value of objectType as an integer.
     */
    val objectTypeValue get() = objectType.number

    val reasonIdsList get() = reasonIds

    val reasonIdsCount get() = reasonIds.size
}
