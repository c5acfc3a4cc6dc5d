/*
 * Serializable question text with its id, and each field decodes to an empty string when it is
 * missing from the input.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class AskKimiQuestion(
    /**
     * 问题
     */
    @SerialName("question")
    val question: String = "",
    /**
     * 问题id
     */
    @SerialName("id")
    val id: String = "",
)
