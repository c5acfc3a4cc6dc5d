/*
 * Serializable pair of memory flags, both off unless the input sets them.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class MemorySetting(
    val useSemanticMemory: Boolean = false,
    val useEpisodicMemory: Boolean = false,
)
