/*
 * Mutable builder seeded from a ListBlockingsResponse: each UserInfo becomes a UserInfoBuilder
 * through newBuilder, and build() turns the token into a String and builds each entry back.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class ListBlockingsResponseBuilder(response: ListBlockingsResponse = ListBlockingsResponse()) {
  public var nextPageToken: CharSequence = response.nextPageToken

  public var userInfos: List<UserInfoBuilder> = response.userInfos.map { it.newBuilder() }.toMutableList()

  public fun build(): ListBlockingsResponse = ListBlockingsResponse(
    nextPageToken = nextPageToken.toString(),
    userInfos = userInfos.map { it.build() },
  )
}
