/*
 * Mutable builder that copies a response's fields; build() turns userId into a String and creates
 * a new response.
 */
package com.garnolio.kimi.proto.moment.v1

class ModifyFollowResponseBuilder(response: ModifyFollowResponse = ModifyFollowResponse()) {
  public var userId: CharSequence = response.userId

  public var followStatus: FollowStatus = response.followStatus

  public fun build(): ModifyFollowResponse = ModifyFollowResponse(userId.toString(),
      followStatus)
}
