/*
 * Suspend callback fed a visibility flag; only true triggers the stream service's continue check,
 * tagged "app_visible".
 */
package com.garnolio.kimichat.chat.viewmodel

/**
 * App 变为可见时，检查并继续流式输出。
 */
internal class AppVisibleStreamCheck(
    private val viewModel: ChatViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isVisible: Boolean) {
        if (isVisible) {
            viewModel.streamService.checkContinue("app_visible")
        }
    }
}
