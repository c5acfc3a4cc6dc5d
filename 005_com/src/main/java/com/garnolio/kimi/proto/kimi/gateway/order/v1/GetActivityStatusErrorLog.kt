/*
 * Builds a log message on demand by putting the error body's string form after a fixed prefix.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetActivityStatusErrorLog constructor(private val body:ErrorResponseV2) : Function0<String> {
    override fun invoke(): String {
        return "onResponse body: ${body}"
    }
}
