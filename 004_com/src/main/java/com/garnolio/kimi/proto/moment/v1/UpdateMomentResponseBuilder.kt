/*
 * Editable copy of an UpdateMomentResponse that build turns back into an immutable response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class UpdateMomentResponseBuilder(
    response: UpdateMomentResponse = UpdateMomentResponse(),
) {
  /**
   * Stays null when the source response had no moment.
   */
  public var _moment: MomentBuilder? = response._moment?.newBuilder()

  public fun build(): UpdateMomentResponse = UpdateMomentResponse(
    _moment = _moment?.build()
  )
}
