package com.garnolio.kimichat.chat.ui

// Click action that does nothing
internal class EditMessageNoopInvoker : () -> Unit {
    fun runAction() {
    }

    override fun invoke() {
        runAction()
    }
}
