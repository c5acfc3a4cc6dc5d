/*
 * Action whose invoke does nothing and returns Unit.
 */
package com.garnolio.kimichat.chat.ui

class AskKimiBottomBarNoopAction : () -> Unit {
    override fun invoke() = Unit
}
