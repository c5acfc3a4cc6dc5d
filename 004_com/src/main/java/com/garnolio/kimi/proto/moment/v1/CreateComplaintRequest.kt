/*
 * Serializable complaint request naming the target's type and id plus a reason under fixed JSON
 * keys; every field has a default, so Default is the all-default message.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class CreateComplaintRequest(
    @SerialName("objectType")
    public val objectType: ComplaintObjectType = ComplaintObjectType.forNumber(0),
    @SerialName("objectId")
    public val objectId: String = "",
    @SerialName("reason")
    public val reason: String = "",
) {
    /**
     * Has no backing field, so it is not serialized and is recomputed from objectType on every
     * read.
     */
    public val objectTypeValue: Int
        get() = objectType.number
    public companion object {
        public val Default: CreateComplaintRequest = CreateComplaintRequest()
        /**
         * Java sees this as getDefaultInstance(), returning the shared Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: CreateComplaintRequest get() = Default
    }
}
