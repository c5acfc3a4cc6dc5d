/*
 * Serializable request that carries one optional follow user id, stored as nullable so that "not
 * set" stays distinct from "".
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class MarkReadForFollowRequest(
    // For optional field followUserId
    @SerialName("followUserId")
    public val _followUserId: String? = null,
) {
    public val followUserId: String
        get() = _followUserId ?: ""

    /**
     * Reports true for an empty id too, since only null counts as unset.
     */
    public val hasFollowUserId: Boolean
        get() = _followUserId != null
}
