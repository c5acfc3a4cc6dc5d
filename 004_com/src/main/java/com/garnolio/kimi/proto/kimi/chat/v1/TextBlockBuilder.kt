/*
 * Builder that edits a TextBlock's content and tips, converting them to String on build().
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class TextBlockBuilder(
  block: TextBlock = TextBlock(),
) {
  public var content: CharSequence = block.content

  public var _tips: CharSequence? = block._tips

  public fun build(): TextBlock = TextBlock(
    content = content.toString(),
    _tips = _tips?.toString(),
  )
}
