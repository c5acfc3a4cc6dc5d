/*
 * Describes a paged listing request by page size and page token, serialized under the property
 * names.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to zero and an empty string.
 */
@Serializable
@Stable
data class ListBlockingsRequest(
  @SerialName("pageSize")
  val pageSize: Int = 0,
  @SerialName("pageToken")
  val pageToken: String = "",
)
