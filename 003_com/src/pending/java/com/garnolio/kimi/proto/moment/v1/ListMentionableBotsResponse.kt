/*
 * Carries the serialized "bots" list, which falls back to an empty list when the field is missing.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMentionableBotsResponse(
    @SerialName("bots")
    val bots: List<MentionedUser> = emptyList(),
) {
    val botsList: List<MentionedUser> get() = bots
    /**
     * Read from bots on every access, so it is zero when the list is empty.
     */
    val botsCount: Int get() = bots.size

}
