/*
 * Returns a remembered action that runs singleClickAction with an empty block when singleClick is
 * true, and otherwise does nothing.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garnolio.kimichat.ui.singleClickAction

@Composable
internal fun NoRippleClickAction(singleClick: Boolean = false): () -> Unit = remember(singleClick) {
    {
        if (singleClick) {
            singleClickAction { /* no-op */ }
        } else {
            // no-op
        }
    }
}
