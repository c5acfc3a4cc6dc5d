/*
 * Carries mute reasons decoded from the "reasons" key, and a missing key yields an empty list.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMuteReasonsResponse(
    @SerialName("reasons")
    val reasons: List<MuteReason> = emptyList(),
) {
    /**
     * Both getters read the same list, so reasonsCount is zero when no reasons were decoded.
     */
    val reasonsList: List<MuteReason> get() = reasons
    val reasonsCount: Int get() = reasons.size
}
