/*
 * Click callback that calls elemeUserPhoneNumPrivacyPageClose with the model, wrapped in
 * singleClickAction when singleClick is true and called directly otherwise.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickAction(
    val singleClick: Boolean,
    private val model: ChatModel
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                elemeUserPhoneNumPrivacyPageClose(model)
            }
        } else {
            elemeUserPhoneNumPrivacyPageClose(model)
        }
    }
}
