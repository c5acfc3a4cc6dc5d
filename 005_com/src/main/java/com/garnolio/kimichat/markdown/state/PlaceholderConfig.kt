/*
 * Pairs an inline placeholder's size with its vertical alignment, which defaults to centred;
 * marked immutable for Compose.
 */
package com.garnolio.kimichat.markdown.state

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.PlaceholderVerticalAlign

@Immutable
data class PlaceholderConfig(
    val size: Size, val verticalAlign: PlaceholderVerticalAlign =PlaceholderVerticalAlign.Center)
