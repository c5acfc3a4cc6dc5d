/*
 * Holds the popups read from the ice_breaker_popups field of a response; a missing field gives an
 * empty list.
 */
package com.garnolio.kimichat.icebreak

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IceBreakerPopups(
    @SerialName("ice_breaker_popups")
    val items: List<IceBreakPopItem> = emptyList()
) : BaseResponse() {
    fun isEmpty(): Boolean = items.isEmpty()

    fun isNotEmpty(): Boolean = items.isNotEmpty()
}
