/*
 * Builds a log line, only when invoked, by prefixing the parsed error body with a label.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class OKCServiceGetOutputFileTreeByShareBodyLog(val jsonError: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: " + jsonError
    }
}
