/*
 * Builds, only when called, the log text for a decoded error body.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ModifyBlockErrorBodyLogger(
    private val error: ErrorResponseV2,
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
