/*
 * Click callback that switches the chat model into full-screen input and records the click with
 * ChatTracker, going through singleClickAction only when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

class ExpandInputBtnOuterClick(
    private val singleClick: Boolean,
    private val model: ChatModel,) : Function0<Unit> {

    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // The model flag is set before tracking, in the same order in both branches.
                model.fullScreenInput = true
                ChatTracker.fullScreenInputClick(true)
            }
        } else {

            model.fullScreenInput = true
            ChatTracker.fullScreenInputClick(true)
        }
    }
}
