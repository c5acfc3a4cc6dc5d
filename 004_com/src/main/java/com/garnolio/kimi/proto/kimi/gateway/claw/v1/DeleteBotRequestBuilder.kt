/*
 * Editable form of DeleteBotRequest; build() turns id, which may be any CharSequence, into a
 * String.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

public class DeleteBotRequestBuilder public constructor(
  request: DeleteBotRequest = DeleteBotRequest(),
) {
  public var id: CharSequence = request.id

  public fun build(): DeleteBotRequest {
    var toBuild = DeleteBotRequest(
      id = id.toString(),
    )
    return toBuild
  }
}
