/*
 * Click callback that starts openPopupEvent as a coroutine in scope, so the suspend call can run
 * from a plain callback.
 */
package com.garnolio.kimichat.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PopupEventLauncher(
    private val scope: CoroutineScope,
    private val onClose: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        scope.launch { openPopupEvent(onClose) }
    }
}
