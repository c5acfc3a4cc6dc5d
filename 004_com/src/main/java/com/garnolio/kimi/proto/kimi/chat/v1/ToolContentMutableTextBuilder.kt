/*
 * Mutable builder seeded from an existing instance, or from an all-empty one by default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class ToolContentMutableTextBuilder(
  instance: ToolContentMutableText = ToolContentMutableText(),
) {
  public var artifactId: CharSequence = instance.artifactId

  public var content: CharSequence = instance.content

  /**
   * Snapshots each CharSequence with toString(), so later edits to a StringBuilder don't alter the
   * result.
   */
  public fun build(): ToolContentMutableText = ToolContentMutableText(
      artifactId = artifactId.toString(),
      content = content.toString(),
  )
}
