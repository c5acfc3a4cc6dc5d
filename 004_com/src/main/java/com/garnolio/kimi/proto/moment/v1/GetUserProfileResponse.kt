/*
 * Holds the four optional parts of a user profile reply as nullable fields read from the JSON keys
 * given in SerialName. Each part has a non-null getter that falls back to that type's shared
 * default, and a has-flag that tells a missing part apart from one that only equals the default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class GetUserProfileResponse(
    @SerialName(value = "userBase") public val _userBase: UserBase? = null,
    @SerialName(value = "userStat") public val _userStat: UserStat? = null,
    @SerialName(value = "interactionStatus") public val _interactionStatus: UserRelationStatus? = null,
    @SerialName(value = "userInfo") public val _userInfo: UserInfo? = null,
) {
    public val userBase: UserBase
        get() = _userBase ?: UserBase.default

    public val hasUserBase: Boolean
        get() = _userBase != null

    public val userStat: UserStat
        get() = _userStat ?: UserStat.default

    public val hasUserStat: Boolean
        get() = _userStat != null

    public val interactionStatus: UserRelationStatus
        get() = _interactionStatus ?: UserRelationStatus.default

    public val hasInteractionStatus: Boolean
        get() = _interactionStatus != null

    public val userInfo: UserInfo
        get() = _userInfo ?: UserInfo.default

    public val hasUserInfo: Boolean
        get() = _userInfo != null

    public companion object {
        /**
         * The JVM getter is named getDefaultInstance for Java callers, and Default returns this
         * same instance.
         */
        @get:JvmName("getDefaultInstance")
        public val default: GetUserProfileResponse = GetUserProfileResponse()
        val Default: GetUserProfileResponse get() = default
    }
}
