/*
 * Serializable payload carrying a case id and content index under snake_case JSON keys.
 */
package com.garnolio.kimichat.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateCaseChat(
    @SerialName("case_id")
    val caseId: String,
    @SerialName("content_index")
    val contentIndex: Int,
)
