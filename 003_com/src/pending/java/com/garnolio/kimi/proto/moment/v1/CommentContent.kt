/*
 * Serializable comment body with a single text field, empty when absent from the input.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CommentContent(
  @SerialName("text")
  val text: String = "",
)
