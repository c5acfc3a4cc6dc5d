/*
 * Serializable request naming one comment to delete, sent under the JSON key "commentId".
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteCommentRequest(
  @SerialName("commentId")
  val commentId: String = "",
)
