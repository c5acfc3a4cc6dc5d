/*
 * Serializable response carrying one optional Moment under the "moment" key.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetMomentResponse(
    @SerialName("moment")
    val _moment: Moment? = null,
) {
    /**
     * Returns a fresh default Moment when absent; use hasMoment to tell the two apart.
     */
    val moment: Moment get() = _moment ?: Moment()
    val hasMoment: Boolean get() = _moment != null

}
