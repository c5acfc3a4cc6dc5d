/*
 * Holds one user's profile as serializable data: the base, stat and interaction-status messages
 * are stored as nullable fields. The public getters substitute each type's shared default when a
 * field is absent, and the has-flags report whether the field was actually set.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UserInfo(
    @SerialName("userBase")
    val _userBase: com.garnolio.kimi.proto.moment.v1.UserBase? = null,
    @SerialName("userStat")
    val _userStat: com.garnolio.kimi.proto.moment.v1.UserStat? = null,
    @SerialName("interactionStatus")
    val _interactionStatus: com.garnolio.kimi.proto.moment.v1.UserRelationStatus? = null,
    @SerialName("isDeleted")
    val isDeleted: Boolean = false,
) {
    /**
     * Never returns null: an absent userBase reads as UserBase.default, so callers use hasUserBase
     * to tell an unset field from one equal to the default.
     */
    val userBase: com.garnolio.kimi.proto.moment.v1.UserBase
        get() = _userBase ?: com.garnolio.kimi.proto.moment.v1.UserBase.default

    val hasUserBase: Boolean
        get() = _userBase != null

    val userStat: com.garnolio.kimi.proto.moment.v1.UserStat
        get() = _userStat ?: com.garnolio.kimi.proto.moment.v1.UserStat.default

    val hasUserStat: Boolean
        get() = _userStat != null

    val interactionStatus: com.garnolio.kimi.proto.moment.v1.UserRelationStatus
        get() = _interactionStatus ?: com.garnolio.kimi.proto.moment.v1.UserRelationStatus.default

    val hasInteractionStatus: Boolean
        get() = _interactionStatus != null

    companion object {
        /**
         * Shared empty instance. The JvmName lets Java callers use getDefaultInstance(), and
         * Default returns this same object.
         */
        @get:JvmName("getDefaultInstance")
        val default: com.garnolio.kimi.proto.moment.v1.UserInfo = com.garnolio.kimi.proto.moment.v1.UserInfo()
        val Default: com.garnolio.kimi.proto.moment.v1.UserInfo get() = default
    }
}
