/*
 * Holds the ids for a slides task plus an optional one-of task argument. The nullable backing
 * field drives the non-null accessor, the presence flag and the reported case, so all three stay
 * consistent.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateSlidesTaskRequest(
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("messageId")
  val messageId: String = "",
  @SerialName("slidesId")
  val slidesId: String = "",
  @SerialName("bananaOcr")
  val _bananaOcr: BananaOCRRequest? = null,
) {
  /**
   * Falls back to the shared default when unset, so use hasBananaOcr to tell an absent value from
   * an empty one.
   */
  public val bananaOcr: BananaOCRRequest
    get() = _bananaOcr ?: BananaOCRRequest.default

  public val hasBananaOcr: Boolean
    get() = _bananaOcr != null

  public val taskArgsCase: TaskArgsCase
    get() = when {
      _bananaOcr != null -> TaskArgsCase.BANANA_OCR
      else -> TaskArgsCase.TASKARGS_NOT_SET
    }

  public enum class TaskArgsCase(
    public val number: kotlin.Int,
  ) {
    TASKARGS_NOT_SET(0),
    BANANA_OCR(4),
    ;

    public companion object {
      /**
       * Only 4 maps to BANANA_OCR; 0 and any unknown number give TASKARGS_NOT_SET.
       */
      public fun forNumber(number: kotlin.Int): TaskArgsCase = when (number) {
        4 -> BANANA_OCR
        else -> TASKARGS_NOT_SET
      }
    }
  }

  public companion object {
    @get:JvmName("getDefaultInstance")
    val default: CreateSlidesTaskRequest = CreateSlidesTaskRequest()
    val Default: CreateSlidesTaskRequest get() = default
  }
}
