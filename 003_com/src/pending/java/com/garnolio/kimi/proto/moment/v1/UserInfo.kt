/*
 * Wraps deserialized user data whose nested parts may be missing: each nullable field gets a
 * getter that returns a default instance instead of null, and a has-flag that reports whether the
 * field was really present.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UserInfo(
    @SerialName("userBase") val _userBase: UserBase? = null,
    @SerialName("userStat") val _userStat: UserStat? = null,
    @SerialName("interactionStatus") val _interactionStatus: UserRelationStatus? = null,
    @SerialName("isDeleted") val isDeleted: Boolean = false
) {
    val userBase: UserBase
        get() = _userBase ?: UserBase()

    /**
     * This flag is the only way to tell a missing userBase from an empty one.
     */
    val hasUserBase: Boolean
        get() = _userBase != null

    val userStat: UserStat
        get() = _userStat ?: UserStat()

    val hasUserStat: Boolean
        get() = _userStat != null

    val interactionStatus: UserRelationStatus
        get() = _interactionStatus ?: UserRelationStatus()

    val hasInteractionStatus: Boolean
        get() = _interactionStatus != null
}
