/*
 * Serializable ice-break suggestion: missing JSON keys fall back to zero or empty strings, and
 * groupName maps to group_name.
 */
package com.garnolio.kimichat.icebreak

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IceBreakPopItem(
    val id: Int = 0,
    val emoji: String = "",
    @SerialName("group_name")
    val groupName: String = "",
    val title: String = "",
    val prompt: String = ""
)
