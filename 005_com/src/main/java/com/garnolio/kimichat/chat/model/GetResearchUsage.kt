package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How many deep research runs the user has left (`/api/chat/research/usage`).
 */
class GetResearchUsage {

    /**
     * Missing fields decode as 0, so an empty body shows no runs remaining.
     */
    @Serializable
    data class UsageData(
        @SerialName("remain")
        val remain: Int = 0,
        @SerialName("total")
        val total: Int = 0,
    )
}
