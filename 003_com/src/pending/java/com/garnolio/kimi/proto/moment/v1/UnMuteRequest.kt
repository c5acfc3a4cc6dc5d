/*
 * Serializable request naming one object to unmute by its type and id; defaults use the type whose
 * number is zero.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UnMuteRequest(
    @SerialName("objectType")
    val objectType: MuteObjectType = MuteObjectType.forNumber(0),
    @SerialName("objectId")
    val objectId: String = "",
) {
    /**
     * Derived on each read from objectType and, having no backing field, left out of
     * serialization.
     */
    val objectTypeValue: Int
        get() = objectType.number
}
