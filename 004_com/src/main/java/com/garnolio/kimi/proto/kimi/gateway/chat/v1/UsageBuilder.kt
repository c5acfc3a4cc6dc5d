/*
 * Mutable builders for Usage and its nested Research. A Usage is copied into a UsageBuilder, whose
 * optional ResearchBuilder holds editable copies of the research fields. build() turns each
 * builder back into a new immutable value, inner builder first.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class UsageBuilder(
  usage: com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage =
      com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage(),
) {
  /**
   * Seeded from the given Usage's research and stays null when that Usage has none; setting it to
   * null drops the research from the built result.
   */
  public var _research: com.garnolio.kimi.proto.kimi.gateway.chat.v1.UsageBuilder.ResearchBuilder? =
      usage._research?.newBuilder()

  /**
   * Builds the nested research first; a null builder passes null as the research.
   */
  public fun build(): com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage =
      com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage(_research?.build())

  public class ResearchBuilder(
    research: com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage.Research =
        com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage.Research(),
  ) {
    public var id: CharSequence = research.id

    public var name: CharSequence = research.name

    public var type: CharSequence = research.type

    public var status: CharSequence = research.status

    public var limit: Int = research.limit

    public var used: Int = research.used

    public var remain: Int = research.remain

    // CharSequence fields become Strings here, so a StringBuilder assigned earlier is captured as
    // its text at this moment; the Int fields are copied unchanged.
    public fun build(): com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage.Research =
        com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage.Research(
            id = id.toString(),
            name = name.toString(),
            type = type.toString(),
            status = status.toString(),
            limit = limit,
            used = used,
            remain = remain,
        )
  }
}
