/*
 * Holds a moment's author as an immutable serializable value. Its optional sub-messages are stored
 * as nullable fields and read through non-null getters that fall back to each type's shared
 * default. Paired has-flags tell an absent sub-message apart from one that was sent with default
 * values.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class MomentAuthor(
    @SerialName("userBase")
    public val _userBase: UserBase? = null,
    @SerialName("userStat")
    public val _userStat: UserStat? = null,
    @SerialName("type")
    public val type: AuthorType = AuthorType.forNumber(0),
    @SerialName("relationStatus")
    public val _relationStatus: UserRelationStatus? = null,
) {
    public val userBase: UserBase
        get() = _userBase ?: UserBase.default

    public val hasUserBase: Boolean
        get() = _userBase != null

    public val userStat: UserStat
        get() = _userStat ?: UserStat.default

    public val hasUserStat: Boolean
        get() = _userStat != null

    public val typeValue: Int
        get() = type.number

    public val relationStatus: UserRelationStatus
        get() = _relationStatus ?: UserRelationStatus.default

    public val hasRelationStatus: Boolean
        get() = _relationStatus != null

    public companion object {
        /**
         * Shared all-absent instance: every getter returns its type's default, every has-flag is
         * false, and type is the enum for number 0.
         */
        public val default: MomentAuthor = MomentAuthor()
    }
}
