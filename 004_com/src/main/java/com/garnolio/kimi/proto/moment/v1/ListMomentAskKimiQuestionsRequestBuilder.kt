/*
 * Mutable builder seeded from an existing request: edit its fields, then build() makes a new
 * immutable request.
 */
package com.garnolio.kimi.proto.moment.v1

public class ListMomentAskKimiQuestionsRequestBuilder(
  request: ListMomentAskKimiQuestionsRequest = ListMomentAskKimiQuestionsRequest(),
) {
  /**
   * build() converts this CharSequence with toString(), so edits made later to a mutable buffer
   * are not captured.
   */
  public var momentId: CharSequence = request.momentId

  public var limit: Int = request.limit

  public fun build(): ListMomentAskKimiQuestionsRequest = ListMomentAskKimiQuestionsRequest(
    momentId = momentId.toString(),
    limit = limit,
  )
}
