/*
 * Ends the downloading state when a download reports back, whether the result is true or false.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.common.state.KimiMutableState

internal class TextToImageDownloadCallback(
    private val isDownloading: KimiMutableState<Boolean>
): (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        isDownloading.value = false
    }
}
