/*
 * Its build always returns a newly constructed default request.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

public class GetUserSettingRequestBuilder(
  request: GetUserSettingRequest = GetUserSettingRequest()
) {
  public fun build(): GetUserSettingRequest = GetUserSettingRequest()
}
