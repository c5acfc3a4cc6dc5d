/*
 * Serializable request pairing a momentId with an integer limit, and decoding fills in the
 * defaults below when either key is missing.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMomentAskKimiQuestionsRequest(
    @SerialName("momentId")
    val momentId: String = "",
    @SerialName("limit")
    val limit: Int = 0,
)
