/*
 * A log message built only when invoked, rendering an ErrorResponseV2 after "onResponse body:".
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class CreateChatV2BodyLog(val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
