/*
 * Serializable response with three optional parts. Each part is stored as a nullable field and
 * read through a getter that never returns null, falling back to that type's default. A has-flag
 * beside each getter reports whether the field was set.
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
   * An absent userBase reads the same as a default one, so only hasUserBase can tell them apart.
   */
  public val userBase: UserBase
    get() = _userBase ?: UserBase.default

  public val hasUserBase: Boolean
    get() = _userBase != null


  public val userStat: UserStat
    get() = _userStat ?: UserStat.default

  public val hasUserStat: Boolean
    get() = _userStat != null


  public val userInfo: UserInfo
    get() = _userInfo ?: UserInfo.default

  public val hasUserInfo: Boolean
    get() = _userInfo != null


  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetMeResponse = GetMeResponse()
    val Default: GetMeResponse get() = default
  }
}
