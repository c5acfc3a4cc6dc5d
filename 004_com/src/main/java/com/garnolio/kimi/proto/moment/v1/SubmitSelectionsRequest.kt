/*
 * Serializable request that carries a list of InterestSelection entries, with accessor aliases and
 * a shared Default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SubmitSelectionsRequest(
    @SerialName("selections")
    val selections: List<InterestSelection> = kimiListOf(),
) {
    /**
     * Returns the same list object as selections, not a copy.
     */
    val selectionsList: List<InterestSelection>
        get() = selections

    /**
     * Equals selections.size, so duplicate entries are each counted.
     */
    val selectionsCount: Int
        get() = selections.size

    public companion object {
        public val Default: SubmitSelectionsRequest = SubmitSelectionsRequest()
        @get:JvmName("getDefaultInstance")
        val default: SubmitSelectionsRequest get() = Default
    }
}
