/*
 * Serializable response telling whether the user matches and giving a discount user status, with
 * one shared Default instance built from the defaults.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class VeryDiscountUserResponse(
    @SerialName("sameUser")
    public val sameUser: Boolean = false,
    @SerialName("discountUserStatus")
    public val discountUserStatus: DiscountUserStatus = DiscountUserStatus.forNumber(0),
) {
    /**
     * Derived on each read from the status enum, so a default response gives the number of
     * whatever forNumber(0) returned.
     */
    public val discountUserStatusValue: Int
        get() = discountUserStatus.number

    public companion object {
        public val Default: VeryDiscountUserResponse = VeryDiscountUserResponse()
        @get:JvmName("getDefaultInstance")
        val default: VeryDiscountUserResponse get() = Default
    }
}
