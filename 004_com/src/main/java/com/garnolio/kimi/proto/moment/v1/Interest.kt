/*
 * Serializable interest with a name, image URL and nested sub-interest list, plus list and count
 * accessors and a shared default instance with empty fields.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Interest(
    @SerialName("name")
    val name: String = "",
    @SerialName("imageUrl")
    val imageUrl: String = "",
    @SerialName("subInterests")
    val subInterests: List<SubInterest> = kimiListOf(),
) {
    /**
     * Returns the same list object as subInterests, not a copy.
     */
    val subInterestsList: List<SubInterest>
        get() = subInterests
    /**
     * Taken from the list size, so 0 for the default empty list.
     */
    val subInterestsCount: Int
        get() = subInterests.size

    companion object {
        @Stable
        @get:JvmName("getDefaultInstance")
        val default: Interest = Interest()
        val Default: Interest get() = default
    }
}
