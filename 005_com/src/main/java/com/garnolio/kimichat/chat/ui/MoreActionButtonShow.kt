/*
 * A suspending helper that forwards to ChatTracker.inputMoreBtnShow, so it needs a coroutine.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.tracker.ChatTracker

suspend fun showMoreActionButton(){
    ChatTracker.inputMoreBtnShow()
}
