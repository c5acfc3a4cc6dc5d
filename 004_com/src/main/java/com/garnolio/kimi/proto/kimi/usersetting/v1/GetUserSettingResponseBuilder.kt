/*
 * Copies a GetUserSettingResponse into a mutable builder and back again, and a null setting stays
 * null through both steps.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import com.garnolio.kimi.proto.newBuilder

class GetUserSettingResponseBuilder(
  response: GetUserSettingResponse = GetUserSettingResponse()
) {
  var _userSetting: UserSettingBuilder? = response._userSetting?.newBuilder()

  fun build(): GetUserSettingResponse = GetUserSettingResponse(
    _userSetting = _userSetting?.build()
  )
}
