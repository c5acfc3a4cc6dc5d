/*
 * Builds a log message from an ErrorResponseV2, formatted only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class ReChatErrorBodyLog(private val errorResponse: ErrorResponseV2) : Function0<String> {
    override fun invoke(): String = "onResponse body: $errorResponse"
}
