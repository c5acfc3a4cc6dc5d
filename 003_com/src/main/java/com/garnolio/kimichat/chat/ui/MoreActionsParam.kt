/*
 * Holds one action entry's label, optional icon, colour, menu flag and click callbacks.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

data class MoreActionsParam(
    val string: String = "",
    val icon: DrawableResource? = null,
    val backgroundColor: Color? = null,
    val showMenu: Boolean = false,
    val onClick: (() -> Unit)? = null,
    val onSecondClick: (() -> Unit)? = null
) {
    companion object {
        val empty = MoreActionsParam()
    }

    /**
     * True only when every field equals its default, including both callbacks being null.
     */
    fun isEmpty(): Boolean =
        this == empty
}
