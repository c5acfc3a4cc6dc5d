/*
 * Serializable value holding one parallelNum count, which defaults to 0 when the field is absent
 * from input.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeepResearchExtra(
  @SerialName("parallelNum")
  val parallelNum: Int = 0,
) {
  companion object {
    @get:JvmName("getDefaultInstance")
    val default: DeepResearchExtra = DeepResearchExtra()
    /**
     * Alias of default; both give back the same shared instance.
     */
    val Default: DeepResearchExtra get() = default

  }
}
