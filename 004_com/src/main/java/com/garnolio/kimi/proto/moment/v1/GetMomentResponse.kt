/*
 * Holds one optional moment, serialized under the key moment, plus a shared empty default
 * instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetMomentResponse(
  @SerialName("moment")
  val _moment: Moment? = null
) {

  /**
   * Never null: a missing moment reads as Moment.Default, so only hasMoment tells a missing moment
   * from an empty one.
   */
  val moment: Moment
    get() = _moment ?: Moment.Default

  val hasMoment: Boolean
    get() = _moment != null

  companion object {

    @JvmStatic
    val Default: GetMomentResponse = GetMomentResponse()
    @get:JvmName("getDefaultInstance")
    val default: GetMomentResponse get() = Default
  }
}
