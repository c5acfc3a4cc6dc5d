/*
 * Click handler whose invoke does nothing, used as the action in ChatSearchScreenSingleClick.
 */
package com.garnolio.kimichat.chat.ui.search

class ChatSearchScreenNoOpClick : () -> Unit {
    override fun invoke() {

    }
}
