package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Transient

/**
 * Serializes as an empty object, since the only field is transient.
 */
@kotlinx.serialization.Serializable
@Stable
public data class SubmitSelectionsResponse(
    // Placeholder so the empty message can be a data class; never serialized.
    @Transient
    private val stub: Int = 0,
)
