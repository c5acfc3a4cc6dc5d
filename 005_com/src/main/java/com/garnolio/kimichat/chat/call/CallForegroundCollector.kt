/*
 * Forwards a foreground flag to the view model's call timer, switching it into foreground or
 * background timing.
 */
package com.garnolio.kimichat.chat.call

class CallForegroundCollector(private val viewModel: ChatCallViewModel) {
    suspend operator fun invoke(foreground: Boolean) {
        if (foreground) {
            //进入前台
            viewModel.callTimer.intoForeground()
        } else {
            //进入后台
            viewModel.callTimer.intoBackground()
        }
    }
}
