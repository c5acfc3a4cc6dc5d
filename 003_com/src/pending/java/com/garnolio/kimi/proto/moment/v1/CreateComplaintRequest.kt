/*
 * Carries a complaint against an object identified by type and id, plus a reason; missing JSON
 * keys decode to the defaults.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateComplaintRequest(
    @SerialName(value = "objectType")
    val objectType: ComplaintObjectType = ComplaintObjectType.forNumber(0),
    @SerialName(value = "objectId")
    val objectId: String = "",
    @SerialName(value = "reason")
    val reason: String = "",
) {
    /**
     * Numeric code of objectType.
     */
    val objectTypeValue: Int
        get() = objectType.number
}
