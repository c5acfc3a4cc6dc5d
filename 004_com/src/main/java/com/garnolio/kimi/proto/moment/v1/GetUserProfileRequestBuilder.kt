/*
 * Holds a request's userId as any CharSequence so it can be edited, and build turns its current
 * text into a String in a new request.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetUserProfileRequestBuilder(
  request: GetUserProfileRequest = GetUserProfileRequest(),
) {
  public var userId: CharSequence = request.userId

  public fun build(): GetUserProfileRequest = GetUserProfileRequest(
    userId = this.userId.toString(),
  )
}
