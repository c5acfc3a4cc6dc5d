/*
 * Throttled confirm-button handler. An accepted tap copies the text field's current contents into
 * a String and hands it to the current DialogInfo's onConfirm.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.webview.WebViewProxy.WebPageChromeClient.DialogInfo
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis

/**
 * 距上次点击不足500毫秒的点击将被忽略
 */
class ConfirmClickAction(
    private var lastClickTime: Long,
    private val textFieldState: TextFieldState,
    private val dialogInfo: MutableState<DialogInfo>,
) : () -> Unit {
    override fun invoke(): Unit {
        val now = currentTimeMillis()
        if (now - lastClickTime >= 500L) {
            val text = textFieldState.text.toString()
            dialogInfo.value.onConfirm(text)
        }
        // The timestamp is set even when the tap was ignored, so each tap restarts the 500 ms
        // window.
        lastClickTime = currentTimeMillis()
    }
}
