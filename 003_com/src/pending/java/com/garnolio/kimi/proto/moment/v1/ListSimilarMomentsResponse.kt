/*
 * Holds the moment cards returned for a similar-moments listing, serialized under the "items" key;
 * a response without that key decodes to an empty list.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListSimilarMomentsResponse(
    @SerialName("items")
    val items: List<MomentCard> = emptyList(),
) {
    /**
     * Returns the same list instance as items, not a copy.
     */
    val itemsList: List<MomentCard> get() = items
    val itemsCount: Int get() = items.size
}
