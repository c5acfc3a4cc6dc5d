/*
 * Holds a chat's id, name, labels and integer label values as an immutable serializable value; the
 * extra properties expose each list and its size, and the companion keeps one shared default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ChatBrief(
  @SerialName("id")
  public val id: String = "",
  @SerialName("name")
  public val name: String = "",
  @SerialName("labels")
  public val labels: List<ChatLabel> = kimiListOf(),
  @SerialName("labelsValue")
  public val labelsValue: List<Int> = kimiListOf(),
) {
  /**
   * This getter and labelsValueList return the stored list itself, not a copy.
   */
  public val labelsList: List<ChatLabel>
    get() = labels

  public val labelsCount: Int
    get() = labels.size

  public val labelsValueList: List<Int>
    get() = labelsValue

  /**
   * Each count is read from its own list, so the two counts can differ; nothing here keeps labels
   * and labelsValue the same length.
   */
  public val labelsValueCount: Int
    get() = labelsValue.size

  public companion object {
    public val Default: ChatBrief = ChatBrief()
    @get:JvmName("getDefaultInstance")
    val default: ChatBrief get() = Default
  }
}
