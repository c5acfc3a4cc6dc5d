/*
 * Data for one launcher entry: icon, label, a "new" flag, and click and hover callbacks that
 * default to doing nothing.
 */
package com.garnolio.kimichat.ui.launcher

import org.jetbrains.compose.resources.DrawableResource

data class LauncherItemState(
    val icon: DrawableResource,
    val text: String,
    val showNew: Boolean = false,
    val click: () -> Unit = {},
    val onMouseFocus: () -> Unit = {},
)
