/*
 * Holds an optional memory setting under the serial name "memory", with a non-null getter and a
 * presence flag.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UserSetting(
    @SerialName("memory") val _memory: MemorySetting? = null,
) {
    /**
     * Falls back to a default MemorySetting() when _memory is null; hasMemory separates that from
     * a sent value.
     */
    val memory: MemorySetting
        get() = _memory ?: MemorySetting()

    val hasMemory: Boolean
        get() = _memory != null
}
