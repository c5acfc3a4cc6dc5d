/*
 * Serializable request message that holds a single moment id string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing momentId field in the input decodes to the empty-string default.
 */
@Serializable
@Stable
public data class CreateFavoriteRequest(
  @SerialName("momentId")
  public val momentId: String = "",
)
