/*
 * Mutable builder seeded from an existing request; build() turns userId into a String and creates
 * a new ModifyFollowRequest.
 */
package com.garnolio.kimi.proto.moment.v1

class ModifyFollowRequestBuilder(request: ModifyFollowRequest = ModifyFollowRequest()) {
  public var userId: CharSequence = request.userId

  public var action: FollowAction = request.action

  public fun build(): ModifyFollowRequest = ModifyFollowRequest(userId.toString(), action)
}
