/*
 * Editable copy of a ThinkBlock; build() turns each CharSequence into a String and returns a new
 * block.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class ThinkBlockBuilder(block: ThinkBlock = ThinkBlock()) {
  public var content: CharSequence = block.content

  public var summary: CharSequence = block.summary

  public fun build(): ThinkBlock = ThinkBlock(content = content.toString(),
      summary = summary.toString())
}
