/*
 * Bundles a priority, an expanded height and two composable content slots for one stage bar entry.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.stageBars

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defaults are priority 10, 48.dp height, and contents that draw nothing.
 */
data class StageBarItem(
    val priority: Int = 10,
    val expandHeight: Dp = 48.dp,
    val normalUIContent: @Composable () -> Unit = {},
    val expandUIContent: @Composable () -> Unit = {},
)
