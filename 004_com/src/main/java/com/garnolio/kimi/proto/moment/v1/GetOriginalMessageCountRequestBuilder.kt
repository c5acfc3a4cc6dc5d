/*
 * Mutable builder seeded from an existing request; any CharSequence may be assigned, and build()
 * converts both fields to strings.
 */
package com.garnolio.kimi.proto.moment.v1

class GetOriginalMessageCountRequestBuilder(
  request: GetOriginalMessageCountRequest = GetOriginalMessageCountRequest()
) {
  var momentId: CharSequence = request.momentId

  var chatId: CharSequence = request.chatId

  fun build(): GetOriginalMessageCountRequest =
    GetOriginalMessageCountRequest(momentId.toString(), chatId.toString())
}
