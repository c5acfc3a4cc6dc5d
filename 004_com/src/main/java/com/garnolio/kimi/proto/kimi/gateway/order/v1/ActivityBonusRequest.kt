/*
 * Defines an empty serializable request message whose only property is a transient placeholder, so
 * serializing it writes no fields.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ActivityBonusRequest(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        /**
         * Shared default instance, which Java callers reach as getDefaultInstance.
         */
        val Default: ActivityBonusRequest = ActivityBonusRequest()
        @get:JvmName("getDefaultInstance")
        val default: ActivityBonusRequest get() = Default
    }
}
