/*
 * Click callback that runs onDismissRequest, passing it through singleClickAction when singleClick
 * is set and calling it directly otherwise.
 */
package com.garnolio.kimichat.community.ui.interest

import com.garnolio.kimichat.ui.singleClickAction

internal class NoRippleClickAction(
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onDismissRequest() }
        } else {
            onDismissRequest()
        }
    }
}
