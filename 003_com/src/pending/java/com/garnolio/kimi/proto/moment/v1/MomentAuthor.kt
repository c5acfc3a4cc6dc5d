/*
 * Holds a moment's author as a serializable record whose nested user parts may each be absent.
 * Each getter returns a default-constructed instance when its field is null, and the matching
 * has-flag tells an absent part from one set to defaults.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MomentAuthor(
    @SerialName("userBase")
    val _userBase: UserBase? = null,
    @SerialName("userStat")
    val _userStat: UserStat? = null,
    @SerialName("type")
    val type: AuthorType = AuthorType.forNumber(0),
    @SerialName("relationStatus")
    val _relationStatus: UserRelationStatus? = null,
) {
    val userBase: UserBase
        get() = _userBase ?: UserBase()

    val hasUserBase: Boolean
        get() = _userBase != null

    val userStat: UserStat
        get() = _userStat ?: UserStat()

    val hasUserStat: Boolean
        get() = _userStat != null

    /**
     * Exposes the enum's wire number; with no type given, this is the number of the entry that
     * forNumber(0) returned.
     */
    val typeValue: Int
        get() = type.number

    val relationStatus: UserRelationStatus
        get() = _relationStatus ?: UserRelationStatus()

    val hasRelationStatus: Boolean
        get() = _relationStatus != null
}
