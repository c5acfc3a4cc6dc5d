/*
 * Builds GetMeResponse values that can be changed. newBuilder turns each present part into a
 * builder, and build() turns it back. A null part stays null, so its has-flag stays false.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class GetMeResponseBuilder(
  response: GetMeResponse = GetMeResponse(),
) {
  public var _userBase: UserBaseBuilder? = response._userBase?.newBuilder()

  public var _userStat: UserStatBuilder? = response._userStat?.newBuilder()

  public var _userInfo: UserInfoBuilder? = response._userInfo?.newBuilder()

  public fun build(): GetMeResponse = GetMeResponse(
    _userBase =
      _userBase?.build(),
_userStat =
      _userStat?.build(),
_userInfo =
      _userInfo?.build(),

  )
}
