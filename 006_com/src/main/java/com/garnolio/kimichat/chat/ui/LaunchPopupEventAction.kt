/*
 * Runs openPopupEventLink in a new coroutine on the given scope, passing onClose through
 * unchanged.
 */
package com.garnolio.kimichat.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchPopupEventAction(
    private val scope: CoroutineScope,
    private val onClose: (isPopupClick:Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            openPopupEventLink(onClose = onClose)
        }
    }
}
