/*
 * Serializes an optional Moment under the key "moment". The moment property falls back to
 * Moment.default when the value is absent, and hasMoment tells absent apart from present.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateMomentResponse(
  @SerialName("moment")
  public val _moment: Moment? = null,
) {
  public val moment: Moment
    get() = _moment ?: Moment.default

  public val hasMoment: Boolean
    get() = _moment != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: CreateMomentResponse = CreateMomentResponse()
    /**
     * Returns the same shared instance as default.
     */
    val Default: CreateMomentResponse get() = default
  }
}
