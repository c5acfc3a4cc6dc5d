/*
 * Holds the icon, title and description shown for one guide entry.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import org.jetbrains.compose.resources.DrawableResource

internal data class GuideItem(
    val icon: DrawableResource,
    val title: String,
    val desc: String,
)
