/*
 * Editable counterpart of SubmitSelectionsRequest that turns each selection into its own builder
 * and back.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class SubmitSelectionsRequestBuilder(
    request: SubmitSelectionsRequest = SubmitSelectionsRequest(),
) {
    public var selections: List<InterestSelectionBuilder> =
            request.selections.map {
                it.newBuilder()
            }.toMutableList()

    public fun build(): SubmitSelectionsRequest {
        return SubmitSelectionsRequest(
            selections = selections.map {
                it.build()
            },
        )
    }
}
