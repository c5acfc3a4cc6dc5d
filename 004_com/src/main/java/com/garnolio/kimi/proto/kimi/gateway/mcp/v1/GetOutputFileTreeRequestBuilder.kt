/*
 * Collects request fields as mutable CharSequence values seeded from an existing request, then
 * turns them into strings in build.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

/**
 * Builder for [GetOutputFileTreeRequest]
 */
public class GetOutputFileTreeRequestBuilder(
  request: GetOutputFileTreeRequest = GetOutputFileTreeRequest(),
) {
  public var chatId: CharSequence = request.chatId

  /**
   * A null here stays null in build, so the built request reports no share id.
   */
  public var _chatShareId: CharSequence? = request._chatShareId

  public fun build(): GetOutputFileTreeRequest = GetOutputFileTreeRequest(chatId = chatId.toString(), _chatShareId = _chatShareId?.toString())
}
