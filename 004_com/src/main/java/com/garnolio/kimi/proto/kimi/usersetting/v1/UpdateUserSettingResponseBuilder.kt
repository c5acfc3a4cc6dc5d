/*
 * Mutable copy of an UpdateUserSettingResponse; build() creates a new response from it.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import com.garnolio.kimi.proto.newBuilder

class UpdateUserSettingResponseBuilder(
  _response: UpdateUserSettingResponse = UpdateUserSettingResponse(),
) {
  /**
   * Null stays null, so the built response's hasUserSetting stays false.
   */
  var _userSetting: UserSettingBuilder? = _response._userSetting?.let { it.newBuilder() }

  fun build(): UpdateUserSettingResponse = UpdateUserSettingResponse(
    _userSetting = _userSetting?.build(),
  )
}
