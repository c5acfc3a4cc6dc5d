/*
 * Serializable list of KimiPlusInfo entries; a missing items field decodes as empty.
 */
package com.garnolio.kimichat.chat.kimiplus.model

import kotlinx.serialization.Serializable

@Serializable
data class KimiPlusList(
    val items: List<KimiPlusInfo> = emptyList(),
)
