/*
 * Builds a click handler that asks onExpandClick for the opposite of the captured expand value,
 * wrapped in singleClickAction when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.ui.singleClickAction

internal fun nestedStepExpandClickAction(singleClick: Boolean, expand: Boolean, onExpandClick: (Boolean) -> Unit): () -> Unit {
    val action: () -> Unit = {
        if (singleClick) {
            singleClickAction { onExpandClick(!expand) }
        } else {
            onExpandClick(!expand)
        }
    }
    return action
}
