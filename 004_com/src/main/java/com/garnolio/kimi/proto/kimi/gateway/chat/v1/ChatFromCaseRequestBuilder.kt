/*
 * Seeds caseId from an existing request; build() converts the CharSequence to a String, so later
 * edits don't change built requests.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class ChatFromCaseRequestBuilder(
  request: ChatFromCaseRequest = ChatFromCaseRequest(),
) {
  public var caseId: CharSequence = request.caseId

  public fun build(): ChatFromCaseRequest = ChatFromCaseRequest(
    caseId = caseId.toString(),
  )
}
