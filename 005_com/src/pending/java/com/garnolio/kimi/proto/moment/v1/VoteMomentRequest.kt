/*
 * Serializable request carrying a moment id and a vote action, with an all-defaults instance in
 * Default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class VoteMomentRequest(
    @SerialName("momentId")
    public val momentId: String = "",
    @SerialName("voteAction")
    public val voteAction: MomentVoteAction = MomentVoteAction.forNumber(0)
) {
    /**
     * Numeric code of voteAction, read from its number on each access.
     */
    public val voteActionValue: Int
        get() = voteAction.number

    public companion object {
        public val Default: VoteMomentRequest = VoteMomentRequest()
    }
}
