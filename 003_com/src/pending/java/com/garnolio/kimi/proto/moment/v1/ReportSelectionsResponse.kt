/*
 * Response with no serialized fields, since the transient stub is never encoded or decoded.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ReportSelectionsResponse(
  @Transient
  private val stub: Int = 0,
)
