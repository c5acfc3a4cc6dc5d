/*
 * Builds a click handler that does nothing, routed through singleClickAction when singleClick is
 * true.
 */
package com.garnolio.kimichat.image.edit

import com.garnolio.kimichat.ui.singleClickAction

fun SingleClickOrNoopAction(singleClick: Boolean): () -> Unit {
    return {
        if (singleClick) {
            singleClickAction(action = ClickNoopAction())
        } else {
            ClickNoopAction().invoke()
        }
    }
}
