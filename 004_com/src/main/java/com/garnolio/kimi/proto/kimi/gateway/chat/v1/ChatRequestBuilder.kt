/*
 * Holds a mutable copy of a ChatRequest. Each field starts from the given request, or from a
 * default one, and nested parts become their own builders. build() turns everything back into a
 * new ChatRequest.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.newBuilder

public class ChatRequestBuilder(
  request: ChatRequest = ChatRequest(),
) {
  public var chatId: CharSequence = request.chatId
  public var kimiplusId: CharSequence = request.kimiplusId
  public var scenario: Scenario = request.scenario
  public var _message: ChatMessageBuilder? = request._message?.let { it.newBuilder() }
  public var _options: ChatRequestOptionsBuilder? = request._options?.let { it.newBuilder() }
  public var _projectId: CharSequence? = request._projectId
  /**
   * The tools list is a new MutableList of builders, so entries can be added, removed or edited
   * before build() converts each one back.
   */
  public var tools: MutableList<ToolBuilder> = request.tools.map { it.newBuilder() }.toMutableList()

  /**
   * CharSequence fields become Strings here, so a StringBuilder assigned earlier is read at this
   * call. Null optional parts stay null.
   */
  public fun build(): ChatRequest = ChatRequest(
    chatId.toString(),
    kimiplusId.toString(),
    scenario,
    _message?.build(),
    _options?.build(),
    _projectId?.toString(),
    tools.map { it.build() },
  )
}
