/*
 * Holds one ice-break popup entry, and because every field has a default, JSON that omits a key
 * still decodes.
 */
package com.garnolio.kimichat.growth.icebreak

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
