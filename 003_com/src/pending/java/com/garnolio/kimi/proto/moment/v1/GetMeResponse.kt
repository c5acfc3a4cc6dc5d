/*
 * Holds three optional sections of a serialized response. Each nullable backing field maps to its
 * serial key, and the paired getters return either that value or a default instance. The has-flags
 * tell a missing section apart from one that holds default values.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetMeResponse(
    @SerialName("userBase")
    public val _userBase: UserBase? = null,
    @SerialName("userStat")
    public val _userStat: UserStat? = null,
    @SerialName("userInfo")
    public val _userInfo: UserInfo? = null,
) {
    /**
     * Never null. When the key was absent, each read builds a new default UserBase, so check
     * hasUserBase instead of comparing instances.
     */
    public val userBase: UserBase
        get() = _userBase ?: UserBase()

    public val hasUserBase: Boolean
        get() = _userBase != null

    public val userStat: UserStat
        get() = _userStat ?: UserStat()

    public val hasUserStat: Boolean
        get() = _userStat != null

    public val userInfo: UserInfo
        get() = _userInfo ?: UserInfo()

    public val hasUserInfo: Boolean
        get() = _userInfo != null
}
