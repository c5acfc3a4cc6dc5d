/*
 * Serializable wrapper for a list of KimiPlusSelection items; a missing list decodes as empty.
 */
package com.garnolio.kimichat.chat.kimiplus.model

import kotlinx.serialization.Serializable

@Serializable
data class KimiPlusSelectionList(
    val items: List<KimiPlusSelection> = emptyList()
)
