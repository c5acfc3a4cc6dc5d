/*
 * Mutable builder seeded from an existing request's fields; build() makes a new request from the
 * current values.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

public class CreateBotRequestBuilder(
  request: CreateBotRequest = CreateBotRequest(),
) {
  public var name: CharSequence = request.name

  public var description: CharSequence = request.description

  public var type: BotType = request.type

  /**
   * toString() is needed because the properties accept any CharSequence, but the request stores
   * String.
   */
  public fun build(): CreateBotRequest = CreateBotRequest(
    name = name.toString(),
    description = description.toString(),
    type = type,
  )
}
