/*
 * Describes a compact user record for kotlinx serialization; every property has a default, so
 * absent keys decode as empty strings or false.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class UserMiniInfo(
    @SerialName("userId")
    val userId: String = "",
    @SerialName("name")
    val name: String = "",
    @SerialName("bio")
    val bio: String = "",
    @SerialName("avatarUrl")
    val avatarUrl: String = "",
    @SerialName("isDeleted")
    val isDeleted: Boolean = false,
) {
    companion object {
        /**
         * Shared all-default instance, exposed to Java as getDefaultInstance; Default returns this
         * same object.
         */
        @get:JvmName("getDefaultInstance")
        val default: UserMiniInfo = UserMiniInfo()
        val Default: UserMiniInfo get() = default
    }
}
