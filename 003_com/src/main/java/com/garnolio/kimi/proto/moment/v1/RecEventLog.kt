/*
 * Serializable pair of strings, both defaulting to empty when missing from input.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class RecEventLog(
    val via: String = "",
    val trackVia: String = ""
)
