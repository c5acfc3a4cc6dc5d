/*
 * Adapts clickCallback into a callable object that forwards each invocation unchanged.
 */
package com.garnolio.kimichat.chat.ui

class RewardBubbleCallbackAction(
    private val clickCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        clickCallback()
    }
}
