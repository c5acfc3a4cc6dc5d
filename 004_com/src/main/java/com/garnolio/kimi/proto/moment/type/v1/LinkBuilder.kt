package com.garnolio.kimi.proto.moment.type.v1

/**
 * Seeds every field from message, so edits start from an existing Link's values.
 */
class LinkBuilder(message: Link = Link()) {
  var id: CharSequence = message.id

  /**
   * link 类型
   */
  var type: com.garnolio.kimi.proto.moment.type.v1.LinkType = message.type

  /**
   * link 显示的内容
   */
  var displayText: CharSequence = message.displayText

  /**
   * link 实际链接内容
   */
  var text: CharSequence = message.text

  /**
   * link 在 content 文本中的偏移量
   */
  var offset: Int = message.offset

  /**
   * link 在 content 文本中的长度
   */
  var length: Int = message.length

  /**
   * CharSequence fields are converted with toString so the built Link holds plain strings.
   */
  inline fun build(): Link = Link(
    id = id.toString(),
    type = type,
    displayText = displayText.toString(),
    text = text.toString(),
    offset = offset,
    length = length,
  )
}
