/*
 * Wraps cancelBlock as a function object that calls it on invoke.
 */
package com.garnolio.kimichat.chat.ui

internal class SingleClickCancelAction(
    private val cancelBlock: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        cancelBlock.invoke()
    }
}
