/*
 * Holds a mutable copy of a UserContext: each field starts from the given context, or from a
 * default UserContext, callers change the vars, and build() makes a new UserContext. Text fields
 * are CharSequence and become String through toString() in build().
 */
package com.garnolio.kimi.proto.userctx.v1

import com.garnolio.kimi.proto.newBuilder

class UserContextBuilder(context: UserContext = UserContext()) {
  var appId: CharSequence = context.appId

  var userId: CharSequence = context.userId

  var ssid: CharSequence = context.ssid

  var platform: Platform = context.platform

  var version: CharSequence = context.version

  var deviceId: CharSequence = context.deviceId

  var webId: CharSequence = context.webId

  var deviceModel: CharSequence = context.deviceModel

  var osVersion: CharSequence = context.osVersion

  var ip: CharSequence = context.ip

  var ipLocation: CharSequence = context.ipLocation

  var language: CharSequence = context.language

  var region: Region = context.region

  /**
   * The optional membership is kept as its own builder, so build() builds it again, and a null
   * membership stays null.
   */
  var _membership: MembershipBuilder? = context._membership?.newBuilder()

  var _businessId: CharSequence? = context._businessId

  var ipCountryCode: CharSequence = context.ipCountryCode

  /**
   * Copied into a new list so edits here leave the source context's roles unchanged; build()
   * copies it again into a read-only list.
   */
  var roles: MutableList<String> = context.roles.toMutableList()

  fun build(): UserContext =
    UserContext(appId = appId.toString(), userId = userId.toString(), ssid = ssid.toString(), platform = platform, version = version.toString(), deviceId = deviceId.toString(), webId = webId.toString(), deviceModel = deviceModel.toString(), osVersion = osVersion.toString(), ip = ip.toString(), ipLocation = ipLocation.toString(), language = language.toString(), region = region, _membership = _membership?.build(), _businessId = _businessId?.toString(), ipCountryCode = ipCountryCode.toString(), roles = roles.toList())
}
