/*
 * Holds a shortcut's keys, a composable label provider and a click callback taking a key list.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.setting

import androidx.compose.runtime.Composable

data class ShortcutMenuItem(
    val keys: List<String>,
    val displayTextProvider: @Composable () -> String,
    val onItemClick: (List<String>) -> Unit
)
