/*
 * Builds the lazily evaluated log text for a failed encode of an object.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class EncodeFailureMessage(
    private val e: Throwable,
    private val obj: Any?,
) : () -> String {
    override operator fun invoke(): String {
        return "encode failed, ${e.message} $obj"
    }
}
