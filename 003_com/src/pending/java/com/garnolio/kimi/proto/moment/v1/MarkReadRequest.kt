/*
 * Request holding one string field, idLte, which defaults to empty when not set.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable data class whose single field is written under the name "idLte".
 */
@Stable
@Serializable
data class MarkReadRequest(
  /**
   * 标记已读的ID上限（含）
   */
  @SerialName("idLte")
  public val idLte: String = "",
)
