/*
 * Turns an UpdateUserSettingRequest into mutable fields; build() makes a new request from their
 * current values.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import com.garnolio.kimi.proto.newBuilder

class UpdateUserSettingRequestBuilder(
  _request: UpdateUserSettingRequest = UpdateUserSettingRequest(),
) {
  /**
   * A null source setting stays null, keeping hasUserSetting false.
   */
  var _userSetting: UserSettingBuilder? = _request._userSetting?.let { it.newBuilder() }

  var _updateMask: String? = _request._updateMask

  fun build(): UpdateUserSettingRequest = UpdateUserSettingRequest(
    _userSetting = _userSetting?.build(),
    _updateMask = _updateMask,
  )
}
