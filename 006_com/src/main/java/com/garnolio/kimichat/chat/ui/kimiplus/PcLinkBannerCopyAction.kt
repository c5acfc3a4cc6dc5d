/*
 * Adapts the onCopy callback into a Function0 that forwards each invocation unchanged.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

class PcLinkBannerCopyAction(private val onCopy: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onCopy()
    }
}
