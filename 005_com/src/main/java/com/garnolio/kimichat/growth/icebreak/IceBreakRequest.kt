package com.garnolio.kimichat.growth.icebreak

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the ice-breaker request: ids of the cases already shown, and how many to return.
 */
@Serializable
data class IceBreakRequest(
    @SerialName("exclude_ids")
    val excludeIds: List<Int> = emptyList(),
    val size: Int = 4
)
