/*
 * Editable response: the constructor turns each bot into its own builder, and build() converts
 * every builder back, in list order, into a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class ListMentionableBotsResponseBuilder(
  response: ListMentionableBotsResponse = ListMentionableBotsResponse(),
) {
  public var bots: MutableList<MentionedUserBuilder> = response.bots.map {
      item -> item.newBuilder()
  }.toMutableList()

  public fun build(): ListMentionableBotsResponse = ListMentionableBotsResponse(
    bots = bots.map { item -> item.build() },
  )
}
