/*
 * A function object whose invoke does nothing when called.
 */
package com.garnolio.kimichat.chat.ui

class EmptyClickAction : () -> Unit {
    override fun invoke() {
    }
}
