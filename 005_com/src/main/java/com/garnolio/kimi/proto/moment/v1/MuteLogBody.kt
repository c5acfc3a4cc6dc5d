/*
 * Lazy log message supplier that formats an ErrorResponseV2 as an onResponse line.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class MuteLogBody(private val errorBody: ErrorResponseV2): () -> String {
    override fun invoke(): String = "onResponse body: $errorBody"
}
