/*
 * Serializable question and its ID, stored under the keys question and id, both empty strings by
 * default, with a shared Default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 问kimi
 */
@Stable
@Serializable
data class AskKimiQuestion(
    /**
     * 问题
     */
    @SerialName("question")
    val question: String = "",
    /**
     * 问题ID
     */
    @SerialName("id")
    val id: String = "",
) {
    companion object {
        val Default = AskKimiQuestion()
        /**
         * Java callers reach Default through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: AskKimiQuestion get() = Default
    }
}
