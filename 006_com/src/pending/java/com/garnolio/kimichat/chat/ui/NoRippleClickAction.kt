/*
 * Handles a popup click by launching openPopupEventLink on the scope. When singleClick is set it
 * goes through singleClickAction and LaunchPopupEventAction; otherwise it launches directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NoRippleClickAction(
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val onClose: (isPopupClick:Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                LaunchPopupEventAction(scope, onClose).invoke()
            }
        } else {
            // The same launch LaunchPopupEventAction performs, without the singleClickAction
            // wrapper.
            scope.launch {
                openPopupEventLink(onClose = onClose)
            }
        }
    }
}
