/*
 * Holds one serializable, immutable feedback setting: a type, a description and lists of positive
 * and negative options. Every field has a default, so Feedback() equals the shared Default
 * instance. The derived properties expose the type's number and each list's size.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Feedback(
  @SerialName("type")
  val type: FeedbackType = FeedbackType.forNumber(0),
  @SerialName("description")
  val description: String = "",
  @SerialName("positiveOptions")
  val positiveOptions: List<String> = kimiListOf(),
  @SerialName("negativeOptions")
  val negativeOptions: List<String> = kimiListOf(),
) {

  /**
   * Computed on each read from type.number, so it always matches the current type.
   */
  val typeValue: Int
      get() = type.number

  val positiveOptionsList: List<String>
    get() = positiveOptions

  val positiveOptionsCount: Int
    get() = positiveOptions.size

  val negativeOptionsList: List<String>
    get() = negativeOptions

  val negativeOptionsCount: Int
    get() = negativeOptions.size
  companion object {
    /**
     * Built once from all field defaults; the default getter returns this same instance and
     * appears to Java as getDefaultInstance.
     */
    val Default: Feedback = Feedback()
    @get:JvmName("getDefaultInstance")
    val default: Feedback get() = Default
  }
}
