/*
 * Lazy log-message supplier that formats a decoded error body only when the logger invokes it.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ChatShareErrorBodyLog(private val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String =  "onResponse body: ${this.errorResponse}"
}
