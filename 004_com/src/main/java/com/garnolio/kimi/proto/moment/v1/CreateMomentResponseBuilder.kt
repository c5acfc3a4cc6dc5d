/*
 * A mutable builder for CreateMomentResponse. A null moment stays null through both construction
 * and build, so hasMoment stays false.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class CreateMomentResponseBuilder(
  response: CreateMomentResponse = CreateMomentResponse(),
) {
  public var _moment: MomentBuilder? = response._moment?.let { it.newBuilder() }

  public fun build(): CreateMomentResponse = CreateMomentResponse(
    _moment = _moment?.build(),
  )
}
