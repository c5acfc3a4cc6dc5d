/*
 * Holds an update's optional moment, with a non-null getter and a presence flag.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UpdateMomentResponse(
    @SerialName("moment")
    val _moment: Moment? = null,
) {
    /**
     * Returns a default Moment when none was sent.
     */
    val moment: Moment get() = _moment ?: Moment()

    val hasMoment: Boolean get() = _moment != null
}
