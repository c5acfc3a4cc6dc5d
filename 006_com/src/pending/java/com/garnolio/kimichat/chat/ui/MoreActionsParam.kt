/*
 * Describes one optional more-actions entry with a label, an icon and a click handler; an all-null
 * instance stands for no entry.
 */
package com.garnolio.kimichat.chat.ui

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class MoreActionsParam(
    val string: StringResource? = null,
    val icon: DrawableResource? = null,
    val onClick: (() -> Unit)? = null
) {

    /**
     * Uses data-class equality, so this is true only when all three fields are null.
     */
    fun isEmpty(): Boolean {
        return this == empty
    }

    companion object {
        val empty = MoreActionsParam()
    }
}
