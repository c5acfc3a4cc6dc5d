/*
 * Holds an author record for serialization, with three optional nested messages stored as nullable
 * fields and read through getters that fall back to each type's Default when absent, while the
 * has-flags report whether a value was actually set.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MomentAuthor(
    @SerialName("userBase") val _userBase: UserBase? = null,
    @SerialName("userStat") val _userStat: UserStat? = null,
    @SerialName("type") val type: AuthorType = AuthorType.forNumber(0),
    @SerialName("relationStatus") val _relationStatus: UserRelationStatus? = null
) {
    val userBase: UserBase get() = _userBase ?: UserBase.Default
    val hasUserBase: Boolean get() = _userBase != null

    val userStat: UserStat get() = _userStat ?: UserStat.Default
    val hasUserStat: Boolean get() = _userStat != null

    val typeValue: Int get() = type.number

    val relationStatus: UserRelationStatus get() = _relationStatus ?: UserRelationStatus.Default
    val hasRelationStatus: Boolean get() = _relationStatus != null

    companion object {
        /**
         * Shared instance with every field at its default; getDefaultInstance returns this same
         * object.
         */
        val Default: MomentAuthor = MomentAuthor()
        @get:JvmName("getDefaultInstance")
        val default: MomentAuthor get() = Default
    }
}
