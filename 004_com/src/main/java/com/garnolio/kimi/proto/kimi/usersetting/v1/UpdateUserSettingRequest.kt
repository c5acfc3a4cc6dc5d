package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A request containing the user setting to update and the list of fields to update.
 */
@Serializable
@Stable
data class UpdateUserSettingRequest(
  /**
   * The user setting to update.
   */
  @SerialName("userSetting")
  val _userSetting: UserSetting? = null,
  /**
   * The list of fields to update.
   */
  @SerialName("updateMask")
  val _updateMask: String? = null,
) {
  /**
   * The user setting to update.
   */
  val userSetting: UserSetting
    get() = _userSetting ?: UserSetting.default

  /**
   * Checks whether [userSetting] has been set.
   * @return true if [userSetting] has a value.
   */
  val hasUserSetting: Boolean
    get() = _userSetting != null

  /**
   * The list of fields to update.
   */
  val updateMask: String
    get() = _updateMask ?: ""

  /**
   * Checks whether [updateMask] has been set.
   * @return true if [updateMask] has a value.
   */
  val hasUpdateMask: Boolean
    get() = _updateMask != null

  /**
   * Shared instance with both fields unset: hasUserSetting and hasUpdateMask are false, and the
   * getters fall back to UserSetting.default and an empty mask.
   */
  companion object {
    @get:JvmName("getDefaultInstance")
    val default: UpdateUserSettingRequest = UpdateUserSettingRequest()
    val Default: UpdateUserSettingRequest get() = default
  }
}
