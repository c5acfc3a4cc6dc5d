/*
 * Serializable memory settings: an entry list and two sizes under snake_case keys; absent fields
 * decode to their defaults.
 */
package com.garnolio.kimichat.chat.memory

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemorySettingData(
    val memories: List<MemoryItem> = emptyList(),
    @SerialName("memory_max_size") val memoryMaxSize: Int = 20,
    @SerialName("memory_num_size") val memoryNumSize: Int = 0,
)
