package com.garnolio.kimichat.growth.icebreak

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The ice-breaker dialog cases. A response without the field decodes to an empty list.
 */
@Serializable
data class IceBreakerPopups(
    @SerialName("ice_breaker_popups")
    val items: List<IceBreakPopItem> = emptyList()
) {
    /**
     * Callers can test emptiness without null checks, because a missing field already decodes to
     * an empty list.
     */
    fun isEmpty(): Boolean = items.isEmpty()

    fun isNotEmpty(): Boolean = items.isNotEmpty()
}
