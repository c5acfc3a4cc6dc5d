/*
 * Builder seeded from an existing request, whose id can be edited before build.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * 获取原始分享聊天记录
 */
public class GetRawShareChatRequestBuilder(
  request: GetRawShareChatRequest = GetRawShareChatRequest()
) {
  public var chatShareId: CharSequence
  init {
    this.chatShareId = request.chatShareId
  }

  /**
   * toString captures the text of any CharSequence id, such as a StringBuilder, as it stands when
   * build runs.
   */
  public fun build(): GetRawShareChatRequest = GetRawShareChatRequest(
    chatShareId = this.chatShareId.toString()
  )
}
