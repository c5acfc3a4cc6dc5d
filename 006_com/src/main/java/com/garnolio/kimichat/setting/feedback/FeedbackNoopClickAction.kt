/*
 * With singleClick set, invoking it runs singleClickAction on an empty block; otherwise invoking
 * it does nothing.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.ui.singleClickAction

class FeedbackNoopClickAction(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
            }
        }
    }
}
