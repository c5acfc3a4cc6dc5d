/*
 * On invoke, clears focus and sends the view model a KimiProfileNameEvent carrying the current
 * input text, optionally through singleClickAction.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.ui.singleClickAction

class AccountProfileMainClickAction(private val singleClick: Boolean, private val focusManager: FocusManager, private val viewModel: AccountProfileViewModel) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // Focus is cleared first, and inputText is then read at the moment of the click,
                // not when this object was created.
                focusManager.clearFocus()
                viewModel.take(
                    AccountProfileEvent.KimiProfileNameEvent(
                        viewModel.model.inputText.value
                    )
                )
            }
        } else {
            focusManager.clearFocus()
            viewModel.take(
                AccountProfileEvent.KimiProfileNameEvent(
                    viewModel.model.inputText.value
                )
            )
        }
    }
}
