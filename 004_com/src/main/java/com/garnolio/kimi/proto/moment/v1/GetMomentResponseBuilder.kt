/*
 * Mutable builder that copies a GetMomentResponse, turning its moment into a nested builder that
 * build() turns back into a moment.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class GetMomentResponseBuilder(
  response: GetMomentResponse = GetMomentResponse()
) {

  var _moment: MomentBuilder? = response._moment?.let { it.newBuilder() }

  fun build(): GetMomentResponse = GetMomentResponse(
    _moment = _moment?.build()
  )
}
