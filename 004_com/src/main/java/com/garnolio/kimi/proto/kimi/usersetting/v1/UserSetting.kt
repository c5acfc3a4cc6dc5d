/*
 * Serializable user settings value with one optional memory field, serialized under the name
 * "memory".
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class UserSetting(
    @SerialName("memory")
    val _memory: MemorySetting? = null,
) {
    companion object {
        val Default: UserSetting = UserSetting()
        @get:JvmName("getDefaultInstance")
        val default: UserSetting get() = Default
    }
    /**
     * Never null: an unset field reads as MemorySetting.Default, so check hasMemory to tell unset
     * apart from default.
     */
    val memory: MemorySetting get() = _memory ?: MemorySetting.Default
    val hasMemory: Boolean get() = _memory != null
}
