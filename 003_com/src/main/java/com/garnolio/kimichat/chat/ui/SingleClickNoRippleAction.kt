/*
 * Click action that, when singleClick is true, passes an empty action to singleClickAction.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

internal fun SingleClickNoRippleAction(singleClick: Boolean): () -> Unit = {
    if (singleClick) {
        singleClickAction(action = NoRippleEmptyAction())
    }
}
