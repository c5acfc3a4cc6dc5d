/*
 * Mutable builder for ActivityBonusResponse. The constructor turns each bonus of a starting
 * response into an editable builder, and build converts them back in list order into a new
 * response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimi.order.v1.ActivityBonusBuilder
import com.garnolio.kimi.proto.newBuilder

class ActivityBonusResponseBuilder(
    response: ActivityBonusResponse = ActivityBonusResponse(),
) {
    var bonuses: MutableList<ActivityBonusBuilder> = response.bonuses.map { it.newBuilder() }.toMutableList()

    fun build(): ActivityBonusResponse {
        return ActivityBonusResponse(
            bonuses = bonuses.map { it.build() },
        )
    }
}
