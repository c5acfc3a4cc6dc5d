/*
 * Wraps one moment identifier in a serializable request. A missing momentId falls back to its
 * declared default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetMomentRequest(
    @SerialName("momentId")
    public val momentId: String = "",
)
