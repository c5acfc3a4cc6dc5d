/*
 * Settings for a page title bar: title text or image, optional right-side text or image, and click
 * handlers that default to no-ops.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.runtime.Immutable
import org.jetbrains.compose.resources.DrawableResource

@Immutable
data class KimiTitleOption(
    val title: String = "",
    val titleImage: DrawableResource? = null,
    val visible: Boolean = false,
    var right: String = "",
    val rightImage: DrawableResource? = null,
    val onBackClick: () -> Unit = {},
    val onRightClick: () -> Unit = {},
)
