/*
 * Holds one serializable msg string, which decodes as empty when the field is missing.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class MuteResponse(
  @SerialName("msg")
  val msg: String = "",
)
