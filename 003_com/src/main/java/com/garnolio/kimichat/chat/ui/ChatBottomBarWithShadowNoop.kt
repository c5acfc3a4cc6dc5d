/*
 * A click callback with no effect; invoke simply returns Unit.
 */
package com.garnolio.kimichat.chat.ui

private class ChatBottomBarWithShadowNoop : () -> Unit {
    override fun invoke() = Unit
}
