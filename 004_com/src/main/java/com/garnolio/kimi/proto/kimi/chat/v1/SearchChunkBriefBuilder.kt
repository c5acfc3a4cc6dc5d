/*
 * Mutable editor seeded from a SearchChunkBrief; build() converts the id to a string and rebuilds
 * the nested base builder.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class SearchChunkBriefBuilder(
  base: SearchChunkBrief = SearchChunkBrief(),
) {
  public var id: CharSequence = base.id

  public var _base: SearchResultBaseBuilder? = base._base?.newBuilder()

  public fun build(): SearchChunkBrief = SearchChunkBrief(
    id = id.toString(),
    _base = _base?.build(),
  )
}
