/*
 * Mutable builder that turns each reason into its own MuteReasonBuilder so entries can be edited,
 * added or removed, then builds them back in list order.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.MuteReasonBuilder
import com.garnolio.kimi.proto.newBuilder

class ListMuteReasonsResponseBuilder(response: ListMuteReasonsResponse = ListMuteReasonsResponse()) {
    var reasons: MutableList<MuteReasonBuilder> = response.reasons.map { it.newBuilder() }.toMutableList()

    fun build(): ListMuteReasonsResponse = ListMuteReasonsResponse(
        reasons = reasons.map { it.build() }
    )
}
