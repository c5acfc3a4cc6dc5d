/*
 * Converts each question of a response into an AskKimiQuestionBuilder through newBuilder(), lets
 * callers edit that list, and builds a new response from it.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class ListMomentAskKimiQuestionsResponseBuilder(
  response: ListMomentAskKimiQuestionsResponse = ListMomentAskKimiQuestionsResponse(),
) {
  /**
   * Callers may add, remove or reorder these builders before calling build().
   */
  public var askKimiQuestions: MutableList<AskKimiQuestionBuilder> =
      response.askKimiQuestions.map { it.newBuilder() }.toMutableList()

  public fun build(): ListMomentAskKimiQuestionsResponse {
    // Builders are built in list order, so questions keep the builder list's order.
    val askKimiQuestions = askKimiQuestions.map { it.build() }
    return ListMomentAskKimiQuestionsResponse(
      askKimiQuestions = askKimiQuestions,
    )
  }
}
