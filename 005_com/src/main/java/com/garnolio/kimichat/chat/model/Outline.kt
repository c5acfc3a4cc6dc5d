/*
 * Immutable serializable presentation outline; missing fields default to an empty title and null,
 * and requirements use the serial name OverallRequirements.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Immutable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Immutable
data class Outline(
    val pptTitle: String = "",
    val slidesCount: Int? = null,
    @SerialName("OverallRequirements")
    val overallRequirements: String? = null
)
