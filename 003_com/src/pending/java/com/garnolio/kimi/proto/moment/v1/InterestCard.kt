/*
 * Serializable card grouping title, content and button text with Interest entries, all defaulting
 * to empty.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class InterestCard(
    val title: String = "",
    val content: String = "",
    val buttonText: String = "",
    val interests: List<Interest> = listOf()
) {
    val interestsList: List<Interest>
        get() = this.interests
    /**
     * Counts the list on each read; zero when empty.
     */
    val interestsCount: Int
        get() = this.interests.size
}
