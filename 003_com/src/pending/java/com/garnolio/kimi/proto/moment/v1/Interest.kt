/*
 * Serializable interest holding a name, image URL and sub-interests, all defaulting to empty.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Interest(
    val name: String = "",
    val imageUrl: String = "",
    val subInterests: List<SubInterest> = listOf()
) {
    /**
     * Getter only with no backing field, so it is not serialized.
     */
    val subInterestsList: List<SubInterest>
        get() = this.subInterests
    val subInterestsCount: Int
        get() = this.subInterests.size
}
