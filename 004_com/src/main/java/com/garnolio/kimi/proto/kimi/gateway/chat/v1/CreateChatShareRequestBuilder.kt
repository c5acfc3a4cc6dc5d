/*
 * Editable form of CreateChatShareRequest; build() converts chatId to a String and copies
 * messageIds, so later builder edits leave built requests unchanged.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class CreateChatShareRequestBuilder(
  request: CreateChatShareRequest = CreateChatShareRequest(),
) {
  public var chatId: CharSequence = request.chatId

  public var messageIds: MutableList<String> = request.messageIds.toMutableList()

  public fun build(): CreateChatShareRequest = CreateChatShareRequest(
      chatId = chatId.toString(),
      messageIds = messageIds.toList(),
  )}
