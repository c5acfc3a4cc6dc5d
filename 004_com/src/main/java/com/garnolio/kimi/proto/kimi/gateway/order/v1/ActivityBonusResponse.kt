/*
 * Serializable response that carries a list of activity bonuses under the key bonuses. Read-only
 * accessors expose the list and its size, and a shared default instance is available to Java as
 * getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.order.v1.ActivityBonus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivityBonusResponse(
    @SerialName("bonuses")
    val bonuses: List<ActivityBonus> = kimiListOf(),
) {
    val bonusesList: List<ActivityBonus>
        get() = bonuses

    /**
     * Derived from the list on each read, so it always matches bonuses.size.
     */
    val bonusesCount: Int
        get() = bonuses.size

    companion object {
        val Default: ActivityBonusResponse = ActivityBonusResponse()
        @get:JvmName("getDefaultInstance")
        val default: ActivityBonusResponse get() = Default
    }
}
