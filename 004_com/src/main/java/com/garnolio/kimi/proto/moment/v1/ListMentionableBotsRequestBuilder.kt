/*
 * Mutable copy of a request: it takes an existing request's scene type, lets callers reassign it,
 * and build() returns a new request.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.MentionableSceneType

public class ListMentionableBotsRequestBuilder(
  request: ListMentionableBotsRequest = ListMentionableBotsRequest(),
) {
  public var sceneType: MentionableSceneType = request.sceneType

  public fun build(): ListMentionableBotsRequest = ListMentionableBotsRequest(
    sceneType = sceneType,
  )
}
