/*
 * Click callback for the popup body. When singleClick is set, it runs PopupEventLauncher inside
 * singleClickAction; otherwise it launches openPopupEvent in scope directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PopupClickAction(
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val onClose: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { PopupEventLauncher(scope, onClose)() }
        } else {
            scope.launch { openPopupEvent(onClose) }
        }
    }
}
