/*
 * Holds an optional Moment read from the JSON key "moment".
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateMomentResponse(
  @SerialName("moment")
  val _moment: Moment? = null,
) {
  /**
   * Never null: a missing moment yields a default Moment, so use hasMoment to tell the two cases
   * apart.
   */
  val moment: Moment
    get() = _moment ?: Moment()

  val hasMoment: Boolean
    get() = _moment != null
}
