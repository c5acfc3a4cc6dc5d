/*
 * Callable wrapper whose invoke simply forwards to the stored cancel block.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

class CancelActionLambda15(private val cancelBlock: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        cancelBlock.invoke()
    }
}
