/*
 * Describes one more-action entry: its kind, label, visibility, optional icon and click handler.
 */
package com.garnolio.kimichat.chat.ui.moreaction

import org.jetbrains.compose.resources.DrawableResource

data class MoreActionParam(
    val type: MoreActionType? = null,
    val string: String = "",
    val visible:Boolean = true,
    val icon: DrawableResource? = null,
    val onClick: (() -> Unit)? = null,
){
    companion object {
        /**
         * A shared instance with every field at its default value.
         */
        val empty = MoreActionParam()
    }
}
