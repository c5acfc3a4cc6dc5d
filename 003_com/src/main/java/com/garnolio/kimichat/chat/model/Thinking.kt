/*
 * Serializable holder of a model name that defaults to empty when absent.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class Thinking(
    val model: String = ""
)
