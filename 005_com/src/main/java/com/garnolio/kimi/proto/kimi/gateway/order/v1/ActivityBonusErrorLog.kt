/*
 * Builds a lazily evaluated log message that embeds the string form of an ErrorResponseV2 body.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ActivityBonusErrorLog(
    private val it: ErrorResponseV2
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $it"
    }
}
