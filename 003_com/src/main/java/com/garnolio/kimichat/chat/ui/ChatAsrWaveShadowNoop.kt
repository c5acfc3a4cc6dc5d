/*
 * A callback whose invoke has no effect and returns Unit.
 */
package com.garnolio.kimichat.chat.ui

private class ChatAsrWaveShadowNoop : () -> Unit {
    override fun invoke() = Unit
}
