/*
 * Request carrying no serialized fields; the transient stub is skipped during encoding and
 * decoding.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class GetUserSettingRequest(
    @Transient
    private val stub: Int = 0
)
