/*
 * Serializable request: ids to exclude, written as exclude_ids, and an item count, size, which
 * defaults to four.
 */
package com.garnolio.kimichat.icebreak

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IceBreakRequest(
    @SerialName("exclude_ids")
    val excludeIds: List<Int> = emptyList(),
    val size: Int = 4
)
