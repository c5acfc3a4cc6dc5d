/*
 * Carries a request to attach mute reasons to an object: the object's kind, its id, free-text
 * advice and a list of reason ids, each read and written under its SerialName key.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class AppendMuteReasonsRequest(
    @SerialName("objectType")
    val objectType: MuteObjectType = MuteObjectType.forNumber(0),
    @SerialName("objectId")
    val objectId: String = "",
    @SerialName("advice")
    val advice: String = "",
    @SerialName("reasonIds")
    val reasonIds: List<String> = kimiListOf(),
) {
    /**
     * Gives the wire number of objectType rather than the enum constant, for callers that deal in
     * raw ints.
     */
    val objectTypeValue: Int
        get() = objectType.number

    val reasonIdsList: List<String>
        get() = reasonIds

    val reasonIdsCount: Int
        get() = reasonIds.size

    companion object {
        val Default: AppendMuteReasonsRequest = AppendMuteReasonsRequest()
    }
}
