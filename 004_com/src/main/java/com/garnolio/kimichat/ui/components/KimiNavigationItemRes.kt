package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Immutable
import org.jetbrains.compose.resources.DrawableResource

/**
 * One entry of the main navigation tabs: [id] is the icon of the selected tab, [iconRes] the
 * icon otherwise, [text] the label, and [dotShow] whether the red "new" dot is shown by the label.
 */
@Immutable
data class KimiNavigationItemRes(
    val id: DrawableResource,
    val iconRes: DrawableResource,
    val text: String,
    val dotShow: Boolean = false,
) {
    /** [dotShow] under the name the tab item reads. */
    val showRedDot: Boolean
        get() = dotShow
}
