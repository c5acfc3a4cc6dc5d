/*
 * Wraps an ErrorInfo so that invoking the object returns its message text.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.chat.model.ErrorInfo

internal class ChatStreamOnErrorMessage(
    private val errorInfo: ErrorInfo
) {
    suspend operator fun invoke(): String {
        return errorInfo.message
    }
}
