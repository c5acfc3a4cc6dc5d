/*
 * Holds one display flag with no default, so every caller must set it.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Stable

@Stable
data class MarkdownProviderDisplayConfig(
    val showTableHeader: Boolean
)
