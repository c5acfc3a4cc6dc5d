/*
 * Holds a serializable user profile reply with four optional parts read from JSON keys; each part
 * has a non-null getter that falls back to a default instance, and a has-flag telling whether it
 * was present.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetUserProfileResponse(
  @SerialName("userBase")
  val _userBase: UserBase? = null,
  @SerialName("userStat")
  val _userStat: UserStat? = null,
  @SerialName("interactionStatus")
  val _interactionStatus: UserRelationStatus? = null,
  @SerialName("userInfo")
  val _userInfo: UserInfo? = null,
) {
  /**
   * If the part is missing, each read builds a new default instance, so only the matching has-flag
   * distinguishes absence from default values.
   */
  val userBase: UserBase
    get() = _userBase ?: UserBase()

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

  val userInfo: UserInfo
    get() = _userInfo ?: UserInfo()

  val hasUserInfo: Boolean
    get() = _userInfo != null
}
