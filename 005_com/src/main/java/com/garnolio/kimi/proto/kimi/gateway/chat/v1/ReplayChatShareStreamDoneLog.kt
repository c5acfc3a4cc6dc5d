/*
 * Builds the lazy debug text for a replay stream that ended, reading the shared throwable holder
 * only when the message is rendered.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import kotlin.jvm.internal.Ref

class ReplayChatShareStreamDoneLog(
    private val throwable: Ref.ObjectRef<Throwable?>,
) : () -> String {
    override fun invoke(): String {
        val originThrowable = throwable.element
        return "RpcSession finished, throwable=$originThrowable, message=${originThrowable?.message}"
    }
}
