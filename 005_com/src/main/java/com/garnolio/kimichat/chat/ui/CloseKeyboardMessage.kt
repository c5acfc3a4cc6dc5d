/*
 * A singleton function object whose invoke always returns "close keyboard".
 */
package com.garnolio.kimichat.chat.ui

object CloseKeyboardMessage : () -> String{
    override fun invoke(): String {
        return "close keyboard"
    }
}
