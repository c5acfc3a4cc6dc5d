/*
 * Serializable, Compose-stable memory state: two counts under snake_case JSON keys, plus created,
 * updated and deleted string lists.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Memory(
    @SerialName("memory_max_size") val memoryMaxSize: Int = 20,
    @SerialName("memory_num_size") val memoryNumSize: Int = 0,
    val created: List<String> = emptyList(),
    val updated: List<String> = emptyList(),
    val deleted: List<String> = emptyList(),
) {
    /**
     * Ignores both counts; only the three lists decide emptiness.
     */
    val isEmpty
        get() = created.isEmpty() && updated.isEmpty() && deleted.isEmpty()
}
