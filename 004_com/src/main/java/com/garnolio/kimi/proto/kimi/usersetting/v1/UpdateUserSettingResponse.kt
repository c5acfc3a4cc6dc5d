package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A response containing the updated user setting.
 */
@Serializable
@Stable
data class UpdateUserSettingResponse(
  @SerialName("userSetting")
  val _userSetting: UserSetting? = null,
) {
  /**
   * Never null: an unset field reads as UserSetting.default, so use hasUserSetting to tell unset
   * from a default-valued setting.
   */
  val userSetting: UserSetting
    get() = _userSetting ?: UserSetting.default

  /**
   * Checks whether [userSetting] has been set.
   * @return true if [userSetting] has a value.
   */
  val hasUserSetting: Boolean
    get() = _userSetting != null

  companion object {
    @get:JvmName("getDefaultInstance")
    val default: UpdateUserSettingResponse = UpdateUserSettingResponse()
    val Default: UpdateUserSettingResponse get() = default
  }
}
