/*
 * Carries the moment returned after an update. The moment property falls back to Moment.Default
 * when none is present, and hasMoment tells an absent moment apart from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UpdateMomentResponse public constructor(
    @SerialName("moment") public val _moment: Moment? = null
) {
    public val moment: Moment
        get() = _moment ?: Moment.Default

    public val hasMoment: Boolean
        get() = _moment != null

    public companion object {
        public val Default: UpdateMomentResponse = UpdateMomentResponse()
        @get:JvmName("getDefaultInstance")
        val default: UpdateMomentResponse get() = Default
    }
}
