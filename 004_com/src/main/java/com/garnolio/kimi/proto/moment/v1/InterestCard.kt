/*
 * Immutable, serializable card holding a title, text, button label and interests; absent JSON keys
 * fall back to empty defaults.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class InterestCard(
    @SerialName("title")
    val title: String = "",
    @SerialName("content")
    val content: String = "",
    @SerialName("buttonText")
    val buttonText: String = "",
    @SerialName("interests")
    val interests: List<Interest> = kimiListOf(),
) {
    /**
     * Alias and count over interests, computed on every read.
     */
    val interestsList: List<Interest> get() = interests

    val interestsCount: Int get() = interests.size

    companion object {
        val Default: InterestCard = InterestCard()
        /**
         * Java callers see this as getDefaultInstance(), returning the shared Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: InterestCard get() = Default
    }
}
