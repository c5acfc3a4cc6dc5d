/*
 * Holds a serializable list of AskKimiQuestion, empty when the field is absent, and exposes it and
 * its size through derived getters.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取问题列表.
 *
 * @property askKimiQuestions 列表.
 */
@Serializable
@Stable
data class ListMomentAskKimiQuestionsResponse(
  @SerialName("askKimiQuestions")
  val askKimiQuestions: List<AskKimiQuestion> = emptyList(),
) {
  val askKimiQuestionsList: List<AskKimiQuestion>
    @JvmName("getAskKimiQuestionsList")
    get() = askKimiQuestions

  /**
   * Computed from the list on each read, so an empty response gives 0.
   */
  val askKimiQuestionsCount: Int
    @JvmName("getAskKimiQuestionsCount")
    get() = askKimiQuestions.size
}
