/*
 * Only on becoming visible, calls streamService.checkContinue tagged "app_visible".
 */
package com.garnolio.kimichat.chat.viewmodel

internal suspend fun ChatViewModel.onAppVisibleChanged(visible: Boolean) {
    // 前后台切换时
    if (visible) {
        streamService.checkContinue("app_visible")
    }
}
