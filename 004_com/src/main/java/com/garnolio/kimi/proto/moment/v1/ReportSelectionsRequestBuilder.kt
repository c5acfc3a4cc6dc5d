/*
 * Mutable builder for ReportSelectionsRequest: each selection of the starting request becomes its
 * own builder, callers edit that list, and build() converts every entry back into a new request.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class ReportSelectionsRequestBuilder(
    request: ReportSelectionsRequest = ReportSelectionsRequest()
) {
    var selections: MutableList<InterestSelectionBuilder> = request.selections.map { it.newBuilder() }.toMutableList()

    fun build(): ReportSelectionsRequest = ReportSelectionsRequest(
        selections = selections.map { it.build() },
    )
}
