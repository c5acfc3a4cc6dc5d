/*
 * Builder for GetMomentRequest whose momentId takes any CharSequence; build() converts it to a
 * String.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetMomentRequestBuilder(
  request: GetMomentRequest = GetMomentRequest(),
) {
  public var momentId: CharSequence = request.momentId

  public fun build(): GetMomentRequest = GetMomentRequest(
    momentId = momentId.toString(),

  )
}
