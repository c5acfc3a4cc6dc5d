/*
 * Adapts the onClose callback into a Function0 that forwards each invocation unchanged.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

class PcLinkBannerCloseAction(private val onClose: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onClose()
    }
}
