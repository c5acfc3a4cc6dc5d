/*
 * Serializable request that holds interest selections under the key "selections". A missing key
 * decodes to an empty list, and selectionsList and selectionsCount expose that list and its size.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
@Stable
public data class SubmitSelectionsRequest(
    @SerialName("selections")
    public val selections: List<InterestSelection> = emptyList(),
) {
    val selectionsList: List<InterestSelection> get() = selections

    val selectionsCount: Int get() = selections.size
}
