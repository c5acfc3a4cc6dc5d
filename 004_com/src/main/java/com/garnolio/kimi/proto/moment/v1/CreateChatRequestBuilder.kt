/*
 * Mutable builder seeded from a given or default request; callers set fields, then build() makes a
 * new immutable request.
 */
package com.garnolio.kimi.proto.moment.v1

public class CreateChatRequestBuilder(
  request: CreateChatRequest = CreateChatRequest(),
) {
  public var momentId: CharSequence = request.momentId

  public var chatType: ChatType = request.chatType

  public var askKimiQuestion: CharSequence = request.askKimiQuestion

  /**
   * toString() snapshots any CharSequence text at build time.
   */
  public fun build(): CreateChatRequest = CreateChatRequest(
      momentId = momentId.toString(),
      chatType = chatType,
      askKimiQuestion = askKimiQuestion.toString(),
  )
}
