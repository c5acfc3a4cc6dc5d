/*
 * Supplies log text for an error body and formats it only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class MarkReadForFollowErrorBodyLog(val body: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: $body"
}
