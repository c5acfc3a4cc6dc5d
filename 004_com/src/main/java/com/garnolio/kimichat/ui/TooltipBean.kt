package com.garnolio.kimichat.ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset

/**
 * A short-lived hint bubble shown in the chat's overlay layer: [text] in a bubble whose pointer
 * (triangle) sits at [triAlign], moved by [offset] px from its anchor. [timestamp] tells one hint
 * from a later one, so each can be removed on its own; [onDismiss] removes it when tapped away.
 */
data class TooltipBean(
    val text: String,
    val timestamp: Long = 0L,
    val triAlign: Alignment = Alignment.TopStart,
    val offset: IntOffset = IntOffset.Zero,
    val onDismiss: () -> Unit = {},
)
