/*
 * Serializable response that wraps a list of AskKimiQuestion values. The list defaults to
 * kimiListOf() when the key is absent, and the helper getters below derive their values from it.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListMomentAskKimiQuestionsResponse(
  @SerialName("askKimiQuestions") public val askKimiQuestions: List<AskKimiQuestion> = kimiListOf(),
) {
  /**
   * Returns the same list object as askKimiQuestions, not a copy.
   */
  public val askKimiQuestionsList: List<AskKimiQuestion>
    get() = askKimiQuestions

  /**
   * Read from the list size on each access, so three questions give 3.
   */
  public val askKimiQuestionsCount: Int
    get() = askKimiQuestions.size

  public companion object {
    public val Default: ListMomentAskKimiQuestionsResponse = ListMomentAskKimiQuestionsResponse()
    @get:JvmName("getDefaultInstance")
    val default: ListMomentAskKimiQuestionsResponse get() = Default
  }
}
