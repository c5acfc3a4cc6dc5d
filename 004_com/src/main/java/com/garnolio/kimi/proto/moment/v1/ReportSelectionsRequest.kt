/*
 * Serializable request holding a list of InterestSelection entries, with protobuf-style accessors
 * for the list and its count and a shared empty Default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

/**
 * @param selections InterestSelection 列表
 */
@Serializable
@Stable
data class ReportSelectionsRequest(
    val selections: List<com.garnolio.kimi.proto.moment.v1.InterestSelection> = kimiListOf(),
) {
    val selectionsList: List<com.garnolio.kimi.proto.moment.v1.InterestSelection>
        get() = selections

    val selectionsCount: Int
        get() = selections.size

    companion object {
        val Default: ReportSelectionsRequest = ReportSelectionsRequest()
        /**
         * Java callers reach the same Default object through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ReportSelectionsRequest get() = Default
    }
}
