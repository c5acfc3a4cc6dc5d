/*
 * Turns a response's key into a mutable ModelAPIKeyBuilder, which callers can edit before build()
 * assembles a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.newBuilder

public class CreateModelAPIKeyResponseBuilder public constructor(
  response: CreateModelAPIKeyResponse = CreateModelAPIKeyResponse(),
) {
  /**
   * Null when the source response had no key, so build() leaves the key absent.
   */
  public var _modelApiKey: ModelAPIKeyBuilder? = response._modelApiKey?.newBuilder()

  public fun build(): CreateModelAPIKeyResponse {
    var field = _modelApiKey
    var toBuild = CreateModelAPIKeyResponse(
      _modelApiKey = field?.build(),
    )
    return toBuild
  }
}
