/*
 * Returns the message text of the ErrorInfo it wraps, unchanged, when invoked.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.chat.model.ErrorInfo

private class ChatStreamErrorMessage(
    private val errorInfo: ErrorInfo
) {

    suspend operator fun invoke(): String {
        return errorInfo.message
    }
}
