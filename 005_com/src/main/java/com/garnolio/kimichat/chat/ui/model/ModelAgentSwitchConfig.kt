/*
 * Immutable display settings for a model or agent switch, keyed by where it appears.
 */
package com.garnolio.kimichat.chat.ui.model

import androidx.compose.ui.unit.Dp

data class ModelAgentSwitchConfig(
    val from: ModelAgentSwitchFrom,
    val titleArrowSpacing: Dp,
    val contentClickable: Boolean,
    val titleIsDpFontSize: Boolean
)
